package com.syvinor.shake.internal

/** One value kept in the SDK's preferences. */
interface RegistrationStore<T> {
    fun get(): T
    fun set(data: T)
    fun clear()
}
