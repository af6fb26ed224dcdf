package com.solbetor.mobile.common.interfaces

/** Told once when a piece of work completes, with its result. */
interface Callback<T> {
    fun onComplete(data: T)
}
