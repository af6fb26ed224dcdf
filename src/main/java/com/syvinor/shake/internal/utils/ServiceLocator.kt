package com.syvinor.shake.internal.utils

/** Text helpers the SDK's store and report builder share. */
internal object ServiceLocator {
    @JvmStatic
    fun isNullOrEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isBlank(text: String?): Boolean = text.isNullOrBlank()

    /** The text cut to at most maxLength characters. */
    @JvmStatic
    fun truncate(text: String, maxLength: Int): String = if (text.length > maxLength) text.substring(0, maxLength) else text
}
