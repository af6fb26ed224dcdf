package com.solbetor.mobile.common.utils

import android.util.Base64

/** Base64 (standard alphabet, one line) for the bytes the app encrypts and sends. */
object Base64Codec {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    fun decode(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
