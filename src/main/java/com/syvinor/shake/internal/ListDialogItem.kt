/*
 * Value holder for one list dialog row: id, text and an optional icon.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable

data class ListDialogItem(val id: Int, val text: String, val icon: Drawable?)
