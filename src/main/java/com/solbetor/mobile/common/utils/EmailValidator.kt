package com.solbetor.mobile.common.utils

import android.util.Patterns

/** Tells whether a text is an email address. */
object EmailValidator {
    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean = !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
