package com.syvinor.shake.internal.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Image files for attachments: shrunk to fit a size, written as JPEG. */
internal object ImageUtils {
    /** The image scaled down (never up) to fit maxWidth x maxHeight, keeping its proportions. */
    @JvmStatic
    fun resize(path: String, maxWidth: Int, maxHeight: Int): Bitmap {
        val bitmap = BitmapFactory.decodeFile(path) ?: error("Not an image: $path")
        val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
    }

    @JvmStatic
    fun compressToFile(bitmap: Bitmap, file: File, quality: Int) {
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
    }

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File, quality: Int) = compressToFile(bitmap, file, quality)
}
