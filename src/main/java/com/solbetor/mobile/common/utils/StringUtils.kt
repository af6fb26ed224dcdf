package com.solbetor.mobile.common.utils

/** Null-safe text checks and the price-text forms the price inputs use. */
class StringUtils {
    companion object {
        @JvmStatic fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
        @JvmStatic fun isNullOrEmpty(text: CharSequence?) = text.isNullOrEmpty()
        @JvmStatic fun isBlank(text: CharSequence?) = text.isNullOrBlank()
        @JvmStatic fun isNullOrLongEmpty(text: CharSequence?) = text.isNullOrBlank()
        @JvmStatic fun isNullBlankOrEmpty(text: CharSequence?) = text.isNullOrBlank()
        @JvmStatic fun startsWithDigit(text: CharSequence?) = !text.isNullOrEmpty() && text[0].isDigit()

        /** Only the digits and the decimal point of a typed price, e.g. "$3.49 " -> "3.49". */
        @JvmStatic fun sanitize(text: String?) = text.orEmpty().filter { it.isDigit() || it == '.' }

        /** A decimal comma written as a point, so "3,49" reads as "3.49" in every locale. */
        @JvmStatic fun normalizeDecimal(text: String?) = text.orEmpty().replace(',', '.')

        @JvmStatic fun isEmptyPrice(price: String?) = sanitize(price).toDoubleOrNull()?.let { it == 0.0 } ?: true

        /** The number in a text, or null when it has no digits. */
        @JvmStatic fun toNumericString(text: String?) = sanitize(normalizeDecimal(text)).takeIf { s -> s.any { it.isDigit() } }
        @JvmStatic fun toNumberString(text: String?) = toNumericString(text)

        /** A link the app must not open: one whose scheme is neither the app's own nor the web's. */
        @JvmStatic fun isBlockedDeepLink(url: String?) = url != null &&
            android.net.Uri.parse(url).scheme?.lowercase() !in setOf("solbetor", "http", "https")
    }
}
