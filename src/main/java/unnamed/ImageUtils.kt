package unnamed

import android.net.Uri

/** Image urls asked of the image host at the size they are shown. */
object ImageUtils {
    @JvmStatic
    fun resize(url: String, width: Int, height: Int): String = Uri.parse(url).buildUpon()
        .appendQueryParameter("w", width.toString()).appendQueryParameter("h", height.toString()).build().toString()
}
