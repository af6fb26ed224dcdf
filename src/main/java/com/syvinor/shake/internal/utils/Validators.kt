package com.syvinor.shake.internal.utils

import android.util.Patterns

/** Checks of what the user typed into the new ticket's form. */
internal object Validators {
    @JvmStatic
    fun isEmail(text: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(text).matches()
}
