/*
 * File and content-URI helpers: decoding bitmaps, MIME lookup, copying bytes in 1 KB chunks from
 * files or content URIs into files, reading a content URI's display name and size, and deleting
 * directory trees. Most methods catch exceptions, log them through Logger.logDebug and return
 * false, null or 0 instead of throwing. The object keeps no state.
 */
package com.syvinor.shake.internal.utils

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

@Instrumented
internal object FileUtils {

    /** A time stamp for new file names. */
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    /**
     * Decoding goes through the instrumentation wrapper's decodeFile; any exception is logged and
     * turned into null.
     */
    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? {
        return try {
            BitmapFactoryInstrumentation.decodeFile(path)
        } catch (e: Exception) {
            Logger.logDebug("Failed loading image from storage", e)
            null
        }
    }

    /**
     * The extension is looked up without its dot; one that MimeTypeMap does not know gives null.
     */
    @JvmStatic
    fun getMimeType(file: File): String? {
        val extension: String = getExtension(file)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    @JvmStatic
    fun fileExists(path: String): Boolean {
        try {
            val file = File(path)
            if (file.exists()) {
                return true
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    /**
     * Returns true at once when both File objects name the same path, so copying a path onto
     * itself never truncates it first; otherwise FileOutputStream truncates an existing
     * destination before writing.
     */
    @JvmStatic
    fun copyFile(src: File, dst: File, deleteSrc: Boolean = false): Boolean {
        try {
            if (src == dst) {
                return true
            }

            if (!dst.exists()) {
                dst.createNewFile()
            }

            FileInputStream(src).use { inputStream: InputStream ->
                FileOutputStream(dst).use { outputStream: OutputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    // read returns -1 at end of stream, which ends the loop, and only the bytes
                    // actually read are written.
                    while (inputStream.read(buffer).also { length = it } > 0) {
                        outputStream.write(buffer, 0, length)
                    }
                }
            }

            // Runs only after use has closed both streams, so the source is removed only once the
            // copy has finished.
            if (deleteSrc) {
                src.delete()
            }

            return true
        } catch (e: Exception) {
            Logger.logDebug("Failed copying file", e)
            return false
        }
    }

    /**
     * Only content URIs are queried; any other scheme, a null or empty cursor, or a missing SIZE
     * column leaves the result at 0.
     */
    @JvmStatic
    fun getFileSize(context: Context, uri: Uri): Long {
        var result: Long = 0
        if (uri.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            try {
                context.contentResolver
                    .query(uri, null, null, null, null).use { cursor ->
                        if (cursor != null && cursor.moveToFirst()) {
                            val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                            if (index >= 0) {
                                result = cursor.getLong(index)
                            }
                        }
                    }
            } catch (e: Exception) {
                Logger.logDebug("Failed fetching file size", e)
            }
        }
        return result
    }

    /**
     * A null stream from openInputStream fails the non-null assertion inside the try, so it is
     * logged and returns false like any other failure.
     */
    fun copyUriToFile(app: Application, uri: Uri, outputFile: File): Boolean {
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile()
            }

            app.contentResolver.openInputStream(uri).use { `is`: InputStream? ->
                FileOutputStream(outputFile).use { os: OutputStream ->
                    val buffer = ByteArray(1024)
                    var length: Int
                    while (`is`!!.read(buffer).also { length = it } > 0) {
                        os.write(buffer, 0, length)
                    }
                }
            }

            return true
        } catch (ex: Exception) {
            Logger.logDebug("Failed to copy uri", ex)
            return false
        }
    }

    /**
     * A null or missing file counts as deleted. Children go depth first with keepSelf false, and
     * the first failure returns false at once, leaving entries already deleted gone; keepSelf true
     * empties a directory but keeps it.
     */
    @JvmStatic
    @JvmOverloads
    fun deleteRecursively(file: File?, keepSelf: Boolean = false): Boolean {
        if (file == null) return true

        if (!file.exists()) {
            return true
        }

        if (file.isDirectory) {
            val children = file.list()
            if (children != null) {
                for (child in children) {
                    val success: Boolean = deleteRecursively(File(file, child))
                    if (!success) {
                        return false
                    }
                }
            }
        }

        // The directory is now empty so delete it
        return if (keepSelf) true else file.delete()
    }

    @JvmStatic
    val now: Long
        get() = System.currentTimeMillis()

    /**
     * Prefers the provider's DISPLAY_NAME for content URIs, else takes the last path segment: a
     * path of /docs/report.pdf gives report.pdf.
     */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        if (uri.scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            try {
                context.contentResolver
                    .query(uri, null, null, null, null).use { cursor ->
                        if (cursor != null && cursor.moveToFirst()) {
                            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            if (index >= 0) {
                                result = cursor.getString(index)
                            }
                        }
                    }
            } catch (e: Exception) {
                Logger.logDebug("Failed fetching file name", e)
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result!!.substring(cut + 1)
            }
        }

        return result
    }

    /**
     * Text after the last dot of the name, so photo.tar.gz gives gz.
     */
    @JvmStatic
    fun getExtension(file: File): String {
        return file.extension
    }

    /**
     * A null uri fails the non-null assertion and throws NullPointerException rather than
     * returning null.
     */
    @JvmStatic
    fun getMimeTypeFromUri(application: Application, uri: Uri?): String? {
        return application.contentResolver.getType(uri!!)
    }
}
