package com.syvinor.shake.internal

import wd0.y_2

/**
 * Flips the held Boolean; two calls restore the original value.
 */
fun y_2<Boolean>.toggle() {
    value = !value
}
