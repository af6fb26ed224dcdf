// Stand-in for korlibs' JPEG encoder (korlibs-image, not served by any registry): on the platform's encoder
// (android.graphics.Bitmap.compress).
package korlibs.image.format.jpg

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import korlibs.image.bitmap.Bitmap32

object JPEGEncoder {
    /** The bitmap as JPEG bytes at [quality] (0 to 100). */
    fun encode(bitmap: Bitmap32, quality: Int): ByteArray {
        val platform = Bitmap.createBitmap(bitmap.ints, bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        return ByteArrayOutputStream().also { platform.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
    }
}
