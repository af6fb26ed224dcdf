package com.syvinor.shake.internal.shake.recording

import java.io.File

/**
 * Puts the screen recording that was running when the app crashed at the crash report's recording path: the
 * newest recording file in the SDK's recording folders is copied there.
 */
internal class ScreenRecordingMerger(private val directories: List<File>) {
    fun setOutputPath(path: String) {
        val newest = directories.flatMap { it.listFiles()?.toList().orEmpty() }
            .filter { it.isFile && it.length() > 0 }
            .maxByOrNull { it.lastModified() } ?: return
        newest.copyTo(File(path), overwrite = true)
    }
}
