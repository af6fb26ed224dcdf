package com.selrator.appex.core.extension

import java.util.Date

import kotlin.random.Random

const val CHARS_NUMERIC = "0123456789"
const val CHARS_ALPHA = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
const val CHARS_ALPHA_LOWER = "abcdefghijklmnopqrstuvwxyz"
const val CHARS_ALPHA_UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
const val CHARS_ALPHA_NUMERIC = "$CHARS_ALPHA$CHARS_NUMERIC"
const val CHARS_SPECIAL = "!@#$%&*?"
const val CHARS_ALL = "$CHARS_ALPHA_NUMERIC$CHARS_SPECIAL"

/**
 * @return copy of this string filtering out illegal characters
 *
 * @param legalCharacters string of characters deemed legal
 * @param allowSpaces whether or not spaces should be allowed as legal characters
 */
fun String.filterIllegalChars(
    legalCharacters: String,
    allowSpaces: Boolean = true
): String {
    val sb = StringBuilder()
    // "a b!c" with legal characters "abc" gives "a bc".
    for (i in 0 until this.length) {
        val curr = this[i]
        // Only the plain space counts; tabs and newlines are dropped unless listed in
        // legalCharacters.
        if (legalCharacters.contains(curr) || (allowSpaces && curr.toString() == " ")) {
            sb.append(curr)
        }
    }
    return sb.toString()
}

/**
 * The following section allows us to generate a random string
 */

/**
 * Generates a seed from the current device timestamp.
 *
 * @return the current timestamp in milliseconds.
 */
fun generateDateSeed(): Long = Date().time

/**
 * @param seed seed to initialize the generator with
 *
 * @return a random number generator seeded with [seed]
 */
fun generateRandomNumberGenerator(seed: Long): Random { return Random(seed) }

/**
 * Given an input length, generate a random string of that length using a timestamp-based seed
 *
 * @param length number of characters in the string
 * @param charSet string of characters for which to sample from
 *
 * @return randomized string
 */
fun generateRandomString(
    length: Int,
    charSet: String = CHARS_ALPHA_NUMERIC
): String {
    // The result depends only on the starting millisecond, so calls within the same millisecond
    // return the same string.
    var randomizer = randomizer()
    // A length of zero or less yields an empty string; an empty charSet throws.
    return (1..length).map {
        // Each character draws from a fresh generator seeded by the previous one.
        randomizer = randomizer(randomizer.nextLong())
        charSet.toCharArray()[randomizer.nextInt(0, charSet.length)]
    }.joinToString("")
}

/**
 * Creates a generator from the given seed, or from the current timestamp if none is given
 */
fun randomizer(seed: Long? = null): Random {
    // Passing a seed makes the sequence reproducible.
    return generateRandomNumberGenerator(seed = seed ?: generateDateSeed())
}
