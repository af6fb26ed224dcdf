package com.solbetor.mobile.common.utils

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Bitmaps read from and written to files. */
object BitmapUtils {
    /** [dp] in pixels on [context]'s screen (the venue map's camera offset). */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /** The image at [path] (a file path, or the content/file link a picker gives), or null when it can't be read or decoded. */
    @JvmStatic
    fun loadBitmap(path: String, context: Context): Bitmap? = runCatching { unnamed.BitmapUtils.loadBitmap(path, context) }.getOrNull()

    /** [bitmap] as a JPEG of [quality] in a new file of the app's cache. */
    @JvmStatic
    fun saveBitmapToFile(context: Context, bitmap: Bitmap, quality: Int): File {
        val file = File.createTempFile("image", ".jpg", context.cacheDir)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return file
    }

    /** The view drawn at its own measured size (a map pin made of a layout). */
    @JvmStatic
    fun fromView(view: android.view.View): Bitmap {
        val unspecified = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        return Bitmap.createBitmap(maxOf(view.measuredWidth, 1), maxOf(view.measuredHeight, 1), Bitmap.Config.ARGB_8888)
            .also { view.draw(android.graphics.Canvas(it)) }
    }
}
