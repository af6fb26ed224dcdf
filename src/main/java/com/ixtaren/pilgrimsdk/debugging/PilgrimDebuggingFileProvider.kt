/*
 * Keeps debug files in one cache subfolder and turns them into content URIs that FileProvider can
 * hand to other apps. Every helper goes through folder(), so the folder exists before any file in
 * it is used.
 */
package com.ixtaren.pilgrimsdk.debugging

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Shares the debug files (written under the cache's "pilgrim_debug" folder) with the app the user picks.
 */
class PilgrimDebuggingFileProvider : FileProvider() {
    companion object {
        private const val FOLDER = "pilgrim_debug"

        /**
         * mkdirs runs on each call and its result is ignored. A folder that already exists is
         * therefore not an error.
         */
        private fun folder(context: Context) = File(context.cacheDir, FOLDER).apply { mkdirs() }

        /**
         * Does not create the file. Returns null only when the folder could not be made.
         */
        @JvmStatic
        fun createSharedFile(context: Context, name: String): File? = File(folder(context), name).takeIf { it.parentFile?.isDirectory == true }

        @JvmStatic
        fun copyToFileProvider(context: Context, source: File, name: String): File {
            if (!source.exists()) throw java.io.FileNotFoundException(source.path)
            // A file of the same name already in the folder is replaced.
            return source.copyTo(File(folder(context), name), overwrite = true)
        }

        /**
         * The authority is the package name plus ".pilgrimdebugging". The provider must be
         * registered under that authority, or the URI cannot be built.
         */
        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri =
            getUriForFile(context, "${context.packageName}.pilgrimdebugging", file)
    }
}
