package com.solbetor.mobile.common.utils

import android.widget.EditText

/** A form field's error (account: the prize-draw form): shown on the field, cleared with null. */
object InputErrorUtils {
    @JvmStatic
    fun setError(editText: EditText, error: CharSequence?) {
        editText.error = error
    }

    /** Shows the error; the field takes the focus when asked (the first field in error). */
    @JvmStatic
    fun showError(editText: EditText, error: CharSequence, requestFocus: Boolean) {
        setError(editText, error)
        if (requestFocus) editText.requestFocus()
    }
}
