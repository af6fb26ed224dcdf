/*
 * Supplies a Dagger Lazy of FacebookAccount whose get builds a new FacebookAccountImpl on every
 * call, caching nothing.
 */
package com.solbetor.mobile.authentication

import com.solbetor.mobile.authentication.social.facebook.FacebookAccount
import com.solbetor.mobile.authentication.social.facebook.FacebookAccountImpl
import dagger.Lazy

class FacebookAccountFactory internal constructor() : Lazy<FacebookAccount> {
    override fun get(): FacebookAccount = FacebookAccountImpl()
}
