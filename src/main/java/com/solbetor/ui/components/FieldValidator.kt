package com.solbetor.ui.components

import android.content.Context

/** Whether a field's text is acceptable, and the message a ValidatingTextInput shows when it is not. */
interface FieldValidator {
    fun isValid(text: String): Boolean

    fun getErrorMessage(context: Context): String
}
