package com.solbetor.mobile.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Bitmaps read from and written to files. */
object BitmapUtils {
    /** The image at [path], or null when it can't be decoded. */
    @JvmStatic
    fun loadBitmap(path: String, context: Context): Bitmap? =
        File(path).takeIf { it.isFile }?.inputStream()?.use { BitmapFactory.decodeStream(it) }

    /** [bitmap] as a JPEG of [quality] in a new file of the app's cache. */
    @JvmStatic
    fun saveBitmapToFile(context: Context, bitmap: Bitmap, quality: Int): File {
        val file = File.createTempFile("image", ".jpg", context.cacheDir)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return file
    }
}
