package com.solbetor.mobile.authentication.social.facebook

import com.facebook.CallbackManager
import com.facebook.login.LoginManager

/** The Facebook SDK's login objects and whether a Facebook session is open. */
interface FacebookAccount {
    val loginManager: LoginManager
    val callbackManager: CallbackManager
    val isLoggedIn: Boolean
}
