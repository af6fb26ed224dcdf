package com.solbetor.mobile.authentication.login.password

import androidx.lifecycle.ViewModel

/** The password typed so far, kept across the screen's recreation. */
class EnterPasswordViewModel : ViewModel() {
    private var password: String? = null

    fun getPassword() = password

    fun setPassword(password: String?) {
        this.password = password
    }
}
