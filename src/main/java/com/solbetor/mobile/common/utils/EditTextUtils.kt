package com.solbetor.mobile.common.utils

import android.widget.EditText

/** Edit-text helpers (account). */
object EditTextUtils {
    /** Sets [text] (null empties the field), the caret after it. */
    @JvmStatic fun setText(editText: EditText?, text: CharSequence?) {
        editText?.setText(text)
        editText?.setSelection(editText.length())
    }
}
