// Stand-in for korlibs' JPEG decoder (korlibs-image, not served by any registry): on the platform's decoder
// (android.graphics.BitmapFactory).
package korlibs.image.format.jpg

import android.graphics.BitmapFactory
import korlibs.image.bitmap.Bitmap32
import korlibs.image.format.ImageInfo

object JPEGDecoder {
    /** The image's size, read from its header alone. */
    fun decodeInfo(data: ByteArray): ImageInfo {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, options)
        require(options.outWidth > 0) { "not a JPEG image" }
        return ImageInfo().apply { width = options.outWidth; height = options.outHeight }
    }

    fun decode(data: ByteArray): Bitmap32 {
        val bitmap = requireNotNull(BitmapFactory.decodeByteArray(data, 0, data.size)) { "not a JPEG image" }
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return Bitmap32(bitmap.width, bitmap.height, pixels)
    }
}
