package com.solbetor.mobile.common.interfaces

/** A view that is either on or off; a ToggleGroup switches its children through this. */
interface Toggleable {
    fun isToggleOn(): Boolean

    fun setToggleOn(isChecked: Boolean)
}
