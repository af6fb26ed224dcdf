/*
 * Falls back to a default message when none is given; the cause defaults to a fresh Throwable.
 */
package com.selrator.appex.di

class ArityKoinNotStartedException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable = Throwable()
) : RuntimeException(
    message ?: "Can't access Arity's Koin instance because it hasn't been started yet",
    cause
)
