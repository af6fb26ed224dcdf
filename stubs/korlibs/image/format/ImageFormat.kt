// Stand-in for korlibs' image format base (korlibs-image, not served by any registry): a format (image.jpeg.JpegFormat)
// reads and writes images through its stream members; decode/encode run them over bytes.
package korlibs.image.format

import korlibs.image.bitmap.Bitmap
import korlibs.io.stream.SyncStream

abstract class ImageFormat(vararg val extensions: String) {
    abstract fun decodeHeader(s: SyncStream, props: ImageDecodingProps): ImageInfo?

    abstract fun readImage(s: SyncStream, props: ImageDecodingProps): ImageData

    abstract fun writeImage(image: ImageData, s: SyncStream, props: ImageEncodingProps)

    fun decode(data: ByteArray, props: ImageDecodingProps = ImageDecodingProps()): Bitmap = readImage(SyncStream(data), props).mainBitmap

    fun encode(image: Bitmap, props: ImageEncodingProps = ImageEncodingProps()): ByteArray =
        SyncStream().also { writeImage(ImageData(listOf(ImageFrame(image))), it, props) }.toByteArray()
}
