/*
 * Declares suspend-style file operations addressed by folder name and file id or by
 * ImageCaptureData, each delivering its value, or Unit, through the Kotlin continuation.
 */
package app.files.storage;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface FileStorage {
    Object listFiles(@NotNull String folderName,
            @NotNull Continuation<?  super List<ImageCaptureData>> continuation);

    /**
     * Takes a source ImageCaptureData, a JPEG quality as a double, and a destination folder and
     * file name, and yields an ImageCaptureData.
     */
    Object resizeImage(double jpegQuality, @NotNull ImageCaptureData fileId,
            @NotNull String destinationFolder, @NotNull String destinationFileName,
            @NotNull Continuation<? super ImageCaptureData> continuation);

    Object deleteFile(@NotNull String folderName, @NotNull String fileId,
            @NotNull Continuation<? super Unit> continuation);

    Object readBytes(@NotNull ImageCaptureData fileId, @NotNull Continuation<? super byte[]> continuation);

    Object readText(@NotNull String folderName, @NotNull String fileId,
            @NotNull Continuation<? super String> continuation);

    /**
     * The source is addressed by folder and id, the destination by an ImageCaptureData, and the
     * result is an ImageCaptureData.
     */
    Object copyFile(@NotNull String folderName, @NotNull String fileId,
            @NotNull ImageCaptureData destinationFile, boolean keepFile,
            @NotNull Continuation<? super ImageCaptureData> continuation);

    Object deleteFolder(@NotNull String folderName, @NotNull Continuation<? super Unit> continuation);
}
