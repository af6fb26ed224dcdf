package com.solbetor.mobile.common.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayOutputStream

/** Draws a text (a parking pass's scan code) as a QR code: one pixel a module, black on white, as PNG bytes. */
object QrCodeEncoder {
    @JvmStatic
    fun encode(text: String?): ByteArray {
        val matrix = QRCodeWriter().encode(text.orEmpty(), BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 1))
        val pixels = IntArray(matrix.width * matrix.height) { if (matrix[it % matrix.width, it / matrix.width]) Color.BLACK else Color.WHITE }
        val bitmap = Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /** The QR code's PNG in Base64 (the form the pass's full-screen code takes). */
    @JvmStatic
    fun encodeBase64(text: String): String = Base64.encodeToString(encode(text), Base64.DEFAULT)
}
