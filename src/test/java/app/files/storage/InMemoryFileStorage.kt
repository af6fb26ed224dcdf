package app.files.storage

/** The device's file store kept in memory for tests: files by path, answering as the device's store does (copies keep the file's name). */
class InMemoryFileStorage(vararg files: String) : FileStorage {
    val paths = files.toMutableSet()

    private fun inFolder(folder: String) = paths.filter { it.substringBeforeLast('/') == folder }
    private fun put(folder: String, file: ImageCaptureData) = file.copy(path = "$folder/${file.path.substringAfterLast('/')}").also { paths += it.path }

    override suspend fun listFiles(folderName: String) = inFolder(folderName).map { ImageCaptureData(it, 0, 0) }
    override suspend fun resizeImage(jpegQuality: Double, fileId: ImageCaptureData, destinationFolder: String, destinationFileName: String) = put(destinationFileName, fileId)
    override suspend fun copyFile(folderName: String, fileId: String, destinationFile: ImageCaptureData, keepFile: Boolean) = put(fileId, destinationFile)
    override suspend fun deleteFile(folderName: String, fileId: String) { paths.remove(fileId) }
    override suspend fun deleteFolder(folderName: String) { paths.removeAll { it.startsWith("$folderName/") } }
    // a file's content is its path's bytes; none for a file not there
    override suspend fun readBytes(fileId: ImageCaptureData): ByteArray? = fileId.path.takeIf { it in paths }?.toByteArray()

    // the folder's file named as the given one (its extension aside), null when there is none
    override suspend fun readText(folderName: String, fileId: String): String? =
        inFolder(folderName).firstOrNull { it.contains(fileId.substringAfterLast('/').substringBeforeLast('.') + ".") }
}
