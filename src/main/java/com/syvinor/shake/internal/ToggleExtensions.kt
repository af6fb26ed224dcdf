/*
 * Flips a boolean state flow to the opposite of its current value.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.flow.MutableStateFlow

fun MutableStateFlow<Boolean>.toggle() {
    value = !value
}
