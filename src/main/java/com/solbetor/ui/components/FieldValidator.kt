package com.solbetor.ui.components

import android.content.Context

/** A form field's rule: whether a text is valid, and the message shown when it isn't. */
interface FieldValidator {
    fun isValid(text: String): Boolean
    fun getErrorMessage(context: Context): String?
}
