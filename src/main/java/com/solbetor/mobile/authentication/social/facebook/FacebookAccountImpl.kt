package com.solbetor.mobile.authentication.social.facebook

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.login.LoginManager

/** The SDK's shared login manager, a new callback manager, and the current access token. */
class FacebookAccountImpl : FacebookAccount {
    override val loginManager: LoginManager get() = LoginManager.getInstance()
    override val callbackManager: CallbackManager = CallbackManager.Factory.create()
    override val isLoggedIn get() = AccessToken.getCurrentAccessToken()?.isExpired == false
}
