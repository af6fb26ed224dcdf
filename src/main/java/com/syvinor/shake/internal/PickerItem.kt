/*
 * Plain value holder for one picker entry; as a data class it gets value-based equality and copy.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable

internal data class PickerItem(
    val id: Int = 0,
    val icon: Int? = null,
    val iconValue: Drawable? = null,
    val key: String? = null,
    val text: Int? = null,
    val textValue: String? = null,
    val tag: String? = null
)
