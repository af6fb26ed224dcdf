/*
 * getScreenName returns the path of a new screenshot. Called off the main thread, it posts itself
 * to the main looper and blocks for the result. On the main thread it draws the window's decor
 * view into a bitmap and writes it as JPEG to the path newPath supplies. A missing window, an
 * unmeasured view or a failed write yields "".
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import com.syvinor.shake.internal.utils.Logger
import java.io.File
import java.util.concurrent.FutureTask

/** Draws the activity's window, on the main thread, into a new screenshot file (JPEG); gives its path ("" if none). */
internal class ScreenshotCapture(private val newPath: () -> String) {
    fun getScreenName(activity: Activity?): String {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The calling thread waits in get() until the main thread has run the task. A call
            // made on the main thread skips this branch, so it never waits on itself.
            return FutureTask { getScreenName(activity) }.also { Handler(Looper.getMainLooper()).post(it) }.get()
        }
        val view = activity?.window?.decorView ?: return ""
        // A view that has not been laid out has zero size, and createBitmap rejects a zero width
        // or height.
        if (view.width <= 0 || view.height <= 0) return ""
        return try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File(newPath())
            // Quality is 90 out of 100. use() closes the stream even if compress throws.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.absolutePath
        } catch (e: Exception) {
            Logger.logDebug("Failed to take screenshot.", e)
            ""
        }
    }
}
