package app.files.storage

import korlibs.image.format.RegisteredImageFormats

import image.jpeg.JpegFormat

import korlibs.image.bitmap.Bitmap
import korlibs.image.format.ImageDecodingProps
import korlibs.image.format.ImageEncodingProps
import korlibs.io.file.VfsFile
import korlibs.io.file.baseName
import korlibs.io.file.deleteRecursively
import korlibs.io.file.extension
import korlibs.io.file.std.localVfs
import korlibs.io.file.writeToFile

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

import kotlin.time.measureTime

import app.util2.Logging

class DefaultImageProcessor(
    coroutineDispatcher: CoroutineDispatcher
) : FileStorage {

    /**
     * These are set only by copyFile and read by listFiles, so they stay 0 until the
     * first move and are shared across calls.
     */
    private var width: Int = 0
    private var height: Int = 0
    private val separator: String = "_"
    private val compressedSuffix: String = "${separator}compressed"
    private val coroutineScope = CoroutineScope(coroutineDispatcher + SupervisorJob()).coroutineContext

    init {
        // Adds the JPEG format to the image formats in use
        RegisteredImageFormats.register(JpegFormat)
    }

    override suspend fun readBytes(imageCapture: ImageCaptureData): ByteArray? {
        val file = localVfs(imageCapture.path)
        return if (file.exists()) {
            file.readBytes()
        } else {
            Logging.logger.d("Error loading image: ${imageCapture.path}")
            null
        }
    }

    override suspend fun deleteFolder(path: String) {
        localVfs(path).takeIf { it.exists() }?.deleteRecursively()
    }

    override suspend fun deleteFile(path: String, name: String) {
        localVfs(path)
            .takeIf { it.exists() && it.isDirectory() }?.listFlow()?.collect { file ->
                if (file.path == name) file.delete()
            }
    }

    override suspend fun copyFile(
        dirPath: String,
        fileName: String,
        imageCapture: ImageCaptureData,
        deleteOriginal: Boolean,
    ): ImageCaptureData? = withContext(coroutineScope) {
        width = imageCapture.width
        height = imageCapture.height

        val srcFile = localVfs(imageCapture.path)
        val srcDir = localVfs(dirPath)
        val destFolder = localVfs(fileName)

        if (!ensureDirectoryExists(srcDir)) return@withContext null

        if (!ensureDirectoryExists(destFolder)) return@withContext null

        val destFileName = "${destFolder.path}/${srcFile.pathInfo.baseName}"
        val destFilePath = localVfs(destFileName)

        if (copyFileToCache(srcFile, destFilePath)) {
            if (deleteOriginal) srcFile.delete()
            return@withContext ImageCaptureData(destFilePath.path, imageCapture.width, imageCapture.height)
        }

        return@withContext null
    }

    override suspend fun listFiles(path: String): List<ImageCaptureData> {
        val files = mutableListOf<ImageCaptureData>()
        val file = localVfs(path)
        // A missing path or a plain file yields an empty list.
        if (!file.exists() || !file.isDirectory()) return files

        file.listFlow().collect {
            files.add(ImageCaptureData(it.path, width, height))
        }
        return files
    }

    override suspend fun resizeImage(
        dist: Double,
        imageCapture: ImageCaptureData,
        path: String,
        name: String,
    ): ImageCaptureData? = withContext(coroutineScope) {

        var preparedImage: ImageCaptureData? = null

        measureTime {
            preparedImage = processImage(
                dist = dist,
                image = imageCapture,
                path = path,
                name = name,
            )
        }.also {
            // Whole seconds are logged, so runs under one second show 0.
            Logging.logger.d("prepareFileForUpload - Total time in seconds: ${it.inWholeSeconds}")
        }

        preparedImage
    }

    override suspend fun readText(
        dirPath: String,
        filePath: String,
    ): String? {

        val srcDir = localVfs(dirPath)

        if (!srcDir.exists() || !srcDir.isDirectory()) return null

        val file = localVfs(filePath)

        // The extension is dropped but the dot is kept, so "photo.jpg" matches any path containing
        // "photo.".
        val partialFileName = file.baseName.dropLast(file.extension.length)

        val matchingFiles = listFiles(dirPath).firstOrNull { it.path.contains(partialFileName) }

        return matchingFiles?.path
    }

    /**
     * Compresses the image when it is larger than [dist] megabytes and moves the result
     * from the [path] directory into the [name] directory.
     */
    private suspend fun processImage(
        dist: Double,
        image: ImageCaptureData,
        path: String,
        name: String,
    ): ImageCaptureData? {
        val file = localVfs(image.path)

        if (file.exists().not()) {
            Logging.logger.d("Error in processImage: ${image.path}")
            return null
        }

        val imageSizeMb = toMegabytes(file.size())

        return if (imageSizeMb <= dist) {
            // Files already within the limit are copied unchanged, and their source is kept.
            copyFile(
                dirPath = path,
                fileName = name,
                imageCapture = image,
                deleteOriginal = false
            )
        } else {
            val imageByteArray = file.readAll()

            val bitmap = JpegFormat.decode(imageByteArray)

            val fileExtension = file.extension

            val imageCapture = compressImageRecursively(
                image = bitmap,
                currentSize = imageSizeMb,
                targetSize = dist,
                imageCapture = image,
                name = fileExtension
            )

            // The compressed copy sits next to the original, so deleting the source here removes
            // that copy and leaves the original in place.
            copyFile(
                dirPath = path,
                fileName = name,
                imageCapture = imageCapture,
                deleteOriginal = true
            )
        }
    }

    /**
     * Re-encodes the image with a lower quality until it fits [targetSize] megabytes,
     * then writes it next to the original file. [name] is the file extension.
     */
    private suspend fun compressImageRecursively(
        image: Bitmap,
        currentSize: Double,
        targetSize: Double,
        imageCapture: ImageCaptureData,
        name: String,
    ): ImageCaptureData {

        val scale = calculateScale(currentSize, targetSize)

        // Only the extension is dropped, so the dot stays. For example, "photo.jpg" with quality
        // 0.45 becomes "photo._0.45_compressed.jpg", and each further pass appends another
        // quality segment.
        val deletePath = imageCapture.path.dropLast(name.length)

        val newPath = "${deletePath}${separator}${scale}${compressedSuffix}.${name}"

        val currentImageCapture = ImageCaptureData(
            path = newPath,
            width = imageCapture.width,
            height = imageCapture.height
        )

        val properties = ImageEncodingProps(newPath, scale)

        val imageByteArray = JpegFormat.encode(image.toBMP32(), properties)

        val encodedSize = toMegabytes(imageByteArray.size.toLong())
        val isSmallEnough = encodedSize <= targetSize || encodedSize >= currentSize

        // Only the final encoding is written to disk, once it fits or stops shrinking. Earlier
        // passes are decoded again from memory and re-encoded.
        return if (isSmallEnough) {
            val file = localVfs(newPath)
            imageByteArray.writeToFile(file)
            currentImageCapture
        } else {

            val currentBitmap = JpegFormat.decode(
                imageByteArray,
                ImageDecodingProps(
                    currentImageCapture.path,
                    currentImageCapture.width,
                    currentImageCapture.height
                )
            )

            compressImageRecursively(
                image = currentBitmap,
                currentSize = toMegabytes(imageByteArray.size),
                targetSize = targetSize,
                imageCapture = currentImageCapture,
                name = name
            )
        }
    }

    private fun toMegabytes(bytes: Int): Double {
        // This uses binary megabytes: 3_145_728 bytes gives 3.0.
        return bytes / 1_048_576.0
    }

    private fun toMegabytes(bytes: Long): Double {
        return bytes / 1_048_576.0
    }

    /**
     * Calculates the encoding quality from the ratio of the current size to the new size;
     * the larger the image is compared to the new size, the lower the quality.
     * The scale is between 0.2 and 0.7
     */
    private fun calculateScale(currentSize: Double, newSize: Double): Double {
        val scale = newSize / currentSize

        // The ratio is capped at 1, so images far above the new size get close to 0.2. For
        // example, 3.0 MB against a 1.5 MB target gives a ratio of 0.5, giving 0.45.
        // Results fall in (0.2, 0.7].
        return scale.coerceAtMost(1.0) * 0.5 + 0.2
    }

    /**
     * Helper method to ensure directory exists
     */
    private suspend fun ensureDirectoryExists(directory: VfsFile): Boolean {
        if (!directory.exists()) {
            if (!directory.mkdir()) return false
        }
        // This returns false when the path exists as a regular file.
        return directory.isDirectory()
    }

    /**
     * Helper method to copy file to cache directory
     */
    private suspend fun copyFileToCache(sourceFile: VfsFile, destinationFile: VfsFile): Boolean {
        sourceFile.copyTo(destinationFile)
        // Success is judged only by the destination existing, so a file already there also counts
        // as copied.
        return destinationFile.exists()
    }
}
