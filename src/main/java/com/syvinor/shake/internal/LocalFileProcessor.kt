package com.syvinor.shake.internal

import com.syvinor.shake.report.ShakeFile

/** The files the app attached that can be sent: those that exist, at most [maxFiles]. */
internal class LocalFileProcessor(private val maxFiles: Int = 10) {
    fun processFiles(files: List<ShakeFile>): MutableList<ShakeFile> =
        files.filter { it.exists() }.take(maxFiles).toMutableList()
}
