/*
 * Gives pseudo-random Ints from one shared Random seeded with the time at companion
 * initialisation.
 */
package com.syvinor.shake.internal.utils

import kotlin.random.Random

internal class SdkClock {
    companion object Clock {
        private val clock = Random(System.currentTimeMillis())

        fun getTickCount(): Int {
            return clock.nextInt()
        }
    }
}
