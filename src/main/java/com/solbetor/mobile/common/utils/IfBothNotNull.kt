package com.solbetor.mobile.common.utils

/** [block] of [a] and [b] when neither is null, else null. */
inline fun <A : Any, B : Any, R> ifBothNotNull(a: A?, b: B?, block: (A, B) -> R): R? =
    if (a != null && b != null) block(a, b) else null
