/*
 * Character-set constants built by joining smaller sets, and a generator that draws each character
 * of a random string from a chosen set with a freshly reseeded generator.
 */
package com.selrator.appex.core.extension

import java.util.Date
import kotlin.random.Random

internal const val CHARS_SPECIAL = "!@#$%&*?"

internal const val CHARS_NUMERIC = "0123456789"

internal const val CHARS_ALPHA_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"

internal const val CHARS_ALPHA_LOWER = "abcdefghijklmnopqrstuvwxyz"

internal const val CHARS_ALPHA = "$CHARS_ALPHA_LOWER$CHARS_ALPHA_UPPER"

internal const val CHARS_ALPHA_NUMERIC = "$CHARS_ALPHA${CHARS_NUMERIC}"

internal const val CHARS_ALL = "$CHARS_ALPHA_NUMERIC${CHARS_SPECIAL}"

internal fun generateRandomString(length: Int, charSet: String = CHARS_ALPHA_NUMERIC): String {
    var random = Random(Date().time)

    return with(StringBuilder()) {
        repeat(length) {
            // reseed for every character
            random = Random(random.nextLong())
            // Index lies in 0 until the set length, e.g. 0..61 for the 62-character default; an
            // empty set makes nextInt throw, while length 0 gives an empty string.
            append(charSet.toCharArray()[random.nextInt(0, charSet.count())])
        }
        toString()
    }
}
