/*
 * Adapts the korlibs JPEG decoder and encoder to the ImageFormat interface under the "jpg" and
 * "jpeg" names. Header probing and full decoding both read the whole remaining stream into memory
 * first, and header probing returns null instead of throwing.
 */
package image.jpeg

import korlibs.image.format.ImageData
import korlibs.image.format.ImageDecodingProps
import korlibs.image.format.ImageEncodingProps
import korlibs.image.format.ImageFormat
import korlibs.image.format.ImageFrame
import korlibs.image.format.ImageInfo
import korlibs.image.format.jpg.JPEGDecoder as JpegDecoder
import korlibs.image.format.jpg.JPEGEncoder as JpegEncoder
import korlibs.io.stream.SyncStream

object JpegFormat : ImageFormat("jpg", "jpeg") {
    override fun decodeHeader(s: SyncStream, props: ImageDecodingProps): ImageInfo? {
        return try {
            val header = JpegDecoder.decodeInfo(s.readAll())
            ImageInfo().apply {
                this.width = header.width
                this.height = header.height
                // Always reports 24, whatever the decoded header holds.
                this.bitsPerPixel = 24
            }
        } catch (t: Throwable) {
            null
        }
    }

    override fun readImage(s: SyncStream, props: ImageDecodingProps): ImageData {
        return ImageData(
            listOf(ImageFrame(JpegDecoder.decode(s.readAll()))),
        )
    }

    override fun writeImage(image: ImageData, s: SyncStream, props: ImageEncodingProps) {
        // Quality is scaled by 100 and truncated, so 0.805 gives 80; the main bitmap is converted
        // to 32-bit first.
        s.writeBytes(JpegEncoder.encode(image.mainBitmap.toBMP32(), (props.quality * 100).toInt()))
    }

}
