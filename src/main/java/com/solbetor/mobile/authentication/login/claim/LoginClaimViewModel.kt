package com.solbetor.mobile.authentication.login.claim

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.webservices.apis.IdentityApi
import io.reactivex.rxjava3.core.Single

/** The claim of a login link under way, kept across a re-created screen. */
class LoginClaimViewModel : ViewModel() {
    var loginLinkRequest: Single<IdentityApi.LoginLinkResult>? = null
}
