// Stand-in for korlibs' virtual file system (korlibs-io, not served by any registry): a file of the device's local
// file system as the receipt scan's file store (app.files.storage.DefaultImageProcessor) uses it, on java.io.File.
package korlibs.io.file

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow

class VfsFile(val path: String) {
    private val file get() = File(path)

    val pathInfo: PathInfo get() = PathInfo(path)

    suspend fun exists(): Boolean = file.exists()

    suspend fun isDirectory(): Boolean = file.isDirectory

    suspend fun mkdir(): Boolean = file.mkdirs()

    suspend fun delete(): Boolean = file.delete()

    suspend fun size(): Long = file.length()

    suspend fun readBytes(): ByteArray = file.readBytes()

    suspend fun readAll(): ByteArray = file.readBytes()

    /** The folder's files (none for a plain file). */
    suspend fun listFlow(): Flow<VfsFile> = (file.listFiles()?.sortedBy { it.name } ?: emptyList()).map { VfsFile(it.path) }.asFlow()

    /** Copies this file's bytes to [target], replacing what is there. */
    suspend fun copyTo(target: VfsFile) {
        file.copyTo(File(target.path), overwrite = true)
    }
}

/** Deletes the file, or the folder with all it holds. */
suspend fun VfsFile.deleteRecursively(): Boolean = File(path).deleteRecursively()

/** Writes the bytes to [file], replacing its content. */
suspend fun ByteArray.writeToFile(file: VfsFile) {
    File(file.path).writeBytes(this)
}
