package com.solbetor.mobile.authentication.social

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.rx.webapi.membersapi.SocialLoginResponse
import io.reactivex.rxjava3.core.Single

/** Keeps the social user and the pending social login across the screen's recreation. */
class SocialSignInViewModel : ViewModel() {
    lateinit var socialUserInfo: SocialUserInfo
    var signInRequest: Single<ResponseMessage<SocialLoginResponse>>? = null
}
