package com.solbetor.mobile.common.utils

import android.util.Patterns
import android.widget.EditText

/** Tells whether a text is an email address. */
object EmailValidator {
    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    @JvmStatic
    fun isValid(email: CharSequence?) = isValidEmail(email)

    /** Whether the field holds an email address of at least [minLength] characters. */
    @JvmStatic
    @JvmOverloads
    fun validate(field: EditText, minLength: Int = 0) = isValidEmail(field.text) && field.text.length >= minLength
}
