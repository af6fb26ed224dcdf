package com.solbetor.mobile.common.interfaces

/** A screen part that can load its content again. */
interface Refreshable {
    fun refresh()
}
