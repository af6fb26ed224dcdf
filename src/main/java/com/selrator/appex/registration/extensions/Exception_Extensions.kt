package com.selrator.appex.registration.extensions

import kotlin.reflect.KClass

/**
 * Runs [block] with this exception if its class is one of [checked]
 * The exception is re-thrown, if it doesn't correspond to the list of exceptions caught
 *
 * @param checked [Array] of [KClass] that are caught.
 * @param block is the executable when a matching [Exception] is caught.
 */
fun <T> Exception.multiCatch(
    vararg checked: KClass<out Throwable>,
    block: (Exception) -> T
): T {
    // The match is on the exact class, so a subclass of a listed type does not match and is
    // re-thrown unchanged.
    if (!checked.contains(this::class)) {
        throw this
    }
    return block(this)
}
