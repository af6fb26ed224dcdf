package com.solbetor.mobile.main.ui.prompts.signup

/** The screen that shows the sign-up nag. */
fun interface SignUpNagDelegate {
    fun showSignUpNag()
}
