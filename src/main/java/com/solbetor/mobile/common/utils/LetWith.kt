package com.solbetor.mobile.common.utils

/** Runs [block] on this value and [other] when this value is not null. */
inline fun <T, R> T?.letWith(other: R, block: (T, R) -> Unit) {
    if (this != null) block(this, other)
}
