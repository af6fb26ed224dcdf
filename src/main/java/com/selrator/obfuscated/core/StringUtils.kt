/*
 * Copies text into a StringBuilder presized to initialCapacity and returns it as a String.
 */
package com.selrator.obfuscated.core

abstract class StringUtils {
    companion object {
        @JvmStatic
        fun buildString(
            initialCapacity: Int,
            text: String,
            arityLibTag: String,
        ): String {
            // Capacity only presizes the buffer, so longer text still fits, but a negative value
            // makes StringBuilder throw.
            val result = StringBuilder(initialCapacity)
                .append(text)
            return result.toString()
        }

        @JvmStatic
        fun build(initialCapacity: Int, text: String, arityLibTag: String): String =
            buildString(initialCapacity, text, arityLibTag)
    }
}
