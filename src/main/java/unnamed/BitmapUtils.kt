package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import kotlin.math.sqrt

/** Photos as files: loading one from a content URI or path, saving one as a JPEG no bigger than asked. */
object BitmapUtils {
    /** Frees a screen's decoded background (the older home's) once nothing draws it; none, or one freed already, is left. */
    @JvmStatic
    fun recycle(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
    }

    /** The image at [uri] (a content/file URI, or a plain path). */
    @JvmStatic
    fun loadBitmap(uri: String, context: Context): Bitmap {
        val parsed = Uri.parse(uri)
        val stream = if (parsed.scheme == null) File(uri).inputStream() else context.contentResolver.openInputStream(parsed)
        return stream!!.use { BitmapFactory.decodeStream(it) } ?: throw IllegalArgumentException("Not an image: $uri")
    }

    /** Writes [bitmap] to [path] as a JPEG of [quality], scaled down to at most [maxPixels] pixels; returns [path]. */
    @JvmStatic
    fun bitmapToJpeg(path: String, bitmap: Bitmap, quality: Int, maxPixels: Float): String {
        val pixels = bitmap.width.toFloat() * bitmap.height
        val scaled = if (pixels <= maxPixels) bitmap else {
            val factor = sqrt(maxPixels / pixels)
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * factor).toInt(), (bitmap.height * factor).toInt(), true)
        }
        FileOutputStream(path).use { scaled.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return path
    }

    /** The saved photo at [path] as bytes (the receipt upload's body). */
    @JvmStatic
    fun getImageBytes(path: String): ByteArray = File(path).readBytes()
}
