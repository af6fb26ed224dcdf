/*
 * Gives the library a set of app-private directories, each created or opened through
 * Context.getDir when the object is built, and builds timestamped file paths inside the screenshot
 * and video directories. clearDirectories passes four of the six directories to
 * FileUtils.deleteRecursively; the inapp and auto recording directories are left alone.
 */
package com.syvinor.shake.internal

import android.content.Context
import com.syvinor.shake.internal.utils.FileUtils
import java.io.File

internal class AppDirectories(private val context: Context) {
    private val screenshotsDir: File = context.getDir("screenshots", Context.MODE_PRIVATE)
    private val videosDir: File = context.getDir("videos", Context.MODE_PRIVATE)
    val attachmentsDir: File = context.getDir("attachments", Context.MODE_PRIVATE)
    val drawingsDir: File = context.getDir("drawings", Context.MODE_PRIVATE)
    val inAppRecordingDir: File = context.getDir("inapp_recording", Context.MODE_PRIVATE)
    val autoRecordingDir: File = context.getDir("auto_recording", Context.MODE_PRIVATE)

    fun clearDirectories() {
        FileUtils.deleteRecursively(screenshotsDir, true)
        FileUtils.deleteRecursively(videosDir, true)
        FileUtils.deleteRecursively(attachmentsDir, true)
        FileUtils.deleteRecursively(drawingsDir, true)
    }

    /**
     * Looks the screenshots directory up again through getDir instead of using the field; the name
     * joins "screenshot", FileUtils.now() and ".jpeg", so two calls that get the same now() value
     * return the same path.
     */
    fun createScreenshotPath(): String {
        val screenshotsDir = context.getDir("screenshots", Context.MODE_PRIVATE)
        val screenshotPath = File(screenshotsDir, "screenshot" + FileUtils.now() + ".jpeg")
        return screenshotPath.absolutePath
    }

    fun createVideoPath(): String {
        val videosDir = context.getDir("videos", Context.MODE_PRIVATE)
        val videoPath = File(videosDir, "video" + FileUtils.now() + ".mp4")
        return videoPath.absolutePath
    }
}
