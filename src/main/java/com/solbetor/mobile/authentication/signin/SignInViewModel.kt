package com.solbetor.mobile.authentication.signin

import androidx.lifecycle.ViewModel

/** The sign-in screen's view model (the presenter asks for it; it keeps nothing yet). */
class SignInViewModel : ViewModel()
