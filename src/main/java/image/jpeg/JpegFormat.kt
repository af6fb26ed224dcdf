package image.jpeg

import imaging.EncodingProps
import imaging.LocationProvider
import korlibs.image.format.ImageData
import korlibs.image.format.ImageDecodingProps
import korlibs.image.format.ImageFormat
import korlibs.image.format.ImageFrame
import stream.SyncStream
import stream.VersionValidator

object JpegFormat : ImageFormat("jpg", "jpeg") {
    override fun decodeHeader(s: SyncStream, props: ImageDecodingProps): LocationProvider? {
        return try {
            val header = JpegDecoder.decodeInfo(VersionValidator.readAll(s))
            LocationProvider().apply {
                this.width = header.width
                this.height = header.height
                // Depth is always reported as 24, whatever the file holds.
                this.bitsPerPixel = 24
            }
        } catch (t: Throwable) {
            // Any Throwable, errors included, becomes null, so unreadable input reads as "no
            // header" rather than as an exception.
            null
        }
    }

    override fun readImage(s: SyncStream, props: ImageDecodingProps): ImageData {
        return ImageData(
            listOf(ImageFrame(JpegDecoder.decode(VersionValidator.readAll(s)))),
        )
    }

    override fun writeImage(image: ImageData, s: SyncStream, props: EncodingProps) {
        // Quality is scaled by 100 and truncated: 0.8 gives 80.
        VersionValidator.writeBytes(s, JpegEncoder.encode(image.b().G(), (props.quality * 100).toInt()))
    }

}
