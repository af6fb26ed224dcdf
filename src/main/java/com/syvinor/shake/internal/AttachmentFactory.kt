package com.syvinor.shake.internal

import android.app.Application
import android.net.Uri
import android.webkit.MimeTypeMap
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.FileUtils
import com.syvinor.shake.internal.utils.ImageUtils
import java.io.File

/**
 * Builds attachment objects.
 */
internal class AttachmentFactory constructor(
    application: Application,
    filesProvider: AppDirectories
) {

    private val application: Application
    private val filesProvider: AppDirectories
    private val mimeTypeMap: MimeTypeMap

    init {
        this.application = application
        this.filesProvider = filesProvider
        this.mimeTypeMap = MimeTypeMap.getSingleton()
    }

    /**
     * Creates image, file and video attachments
     */
    fun createAttachmentFromUri(uri: Uri): Attachment? {
        // The Uri is copied, and recompressed if it is an image, before the type check, so every
        // branch works on the local copy.
        val attachedFile = copyUriToFile(uri)

        // An unknown MIME type becomes an empty string and falls through to a plain attachment.
        val mimeType = FileUtils.getMimeTypeFromUri(application, uri) ?: ""

        if (mimeType.contains("image")) {
            // Images also get a second copy in the drawings directory.
            return createCopiedAttachment(attachedFile.absolutePath)
        } else if (mimeType.contains("video")) {
            return createFileAttachment(attachedFile.absolutePath)
        } else {
            return createAttachment(attachedFile.absolutePath)
        }
    }

    /**
     * Creates image attachment and saves a copy of it into the drawings directory
     */
    fun createCopiedAttachment(filePath: String): Attachment? {
        // Returns null when the file is missing; an unknown extension gives an empty MIME type.
        if (!FileUtils.fileExists(filePath)) return null

        val file = File(filePath)

        val extension = file.extension
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension) ?: ""

        // The original path is passed first and the drawings copy's path second.
        val attachmentFile = copyToAttachmentsDir(filePath)

        return Attachment(
            filePath,
            attachmentFile.absolutePath,
            file.nameWithoutExtension,
            extension,
            mimeType
        )
    }

    /**
     * Creates attachment and saves path to the file just as it is
     */
    fun createAttachment(path: String): Attachment? {

        if (!FileUtils.fileExists(path)) return null

        val file = File(path)
        val extension = file.extension
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension) ?: ""

        // Both paths name the same file because nothing is copied.
        return Attachment(path, path, file.nameWithoutExtension, extension, mimeType)
    }

    /**
     * Creates video attachment and saves path to the file just as it is
     */
    fun createFileAttachment(path: String): Attachment? {
        if (!FileUtils.fileExists(path)) return null

        val file = File(path)
        val extension = file.extension
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension) ?: ""

        return Attachment(path, path, file.nameWithoutExtension, extension, mimeType)
    }

    /**
     * Saves a copy of a file into the drawings directory inside the application files directory.
     */
    private fun copyToAttachmentsDir(filePath: String): File {
        val drawingsDir = filesProvider.drawingsDir
        // mkdir creates only the last directory level, so the parent must already exist.
        if (!drawingsDir.exists()) drawingsDir.mkdir()
        val fromFile = File(filePath)
        // The copy keeps the source file name.
        val toFile = File(drawingsDir, fromFile.name)
        FileUtils.copyFile(fromFile, toFile)
        return toFile
    }

    /**
     * Saves a copy of an Uri file into attachments directory inside the application files directory.
     * The Uri can be a file from the content provider.
     */
    private fun copyUriToFile(uri: Uri): File {
        // Copy file from uri to our attachments directory
        val filename = File(FileUtils.getFileName(application, uri) ?: "").name
        val fileDestination = File(filesProvider.attachmentsDir, filename)
        FileUtils.copyUriToFile(application, uri, fileDestination)
        val mimeType = FileUtils.getMimeTypeFromUri(application, uri)
        // Image resize and compression
        if (mimeType?.contains("image") == true) {
            // Compression rewrites the local copy in place, and the source behind the Uri is
            // untouched.
            compressImage(fileDestination)
        }

        return fileDestination
    }

    private fun compressImage(fileDestination: File) {
        // On any exception the uncompressed copy is kept as it is.
        try {
            // These are the bounds passed to resize, 800 by 600.
            val maxWidth = 800
            val maxHeight = 600
            val bitmap = ImageUtils.resize(fileDestination.absolutePath, maxWidth, maxHeight)
            // Overwrite old image
            ImageUtils.compressToFile(bitmap, fileDestination, 100)
        } catch (ex: Exception) {
            // Compression failures are ignored.
        }
    }
}
