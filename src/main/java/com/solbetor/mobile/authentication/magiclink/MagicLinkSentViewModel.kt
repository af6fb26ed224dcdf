package com.solbetor.mobile.authentication.magiclink

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

/** Whether the login link went out, and the request still pending, kept across the screen's recreation. */
class MagicLinkSentViewModel : ViewModel() {
    var isLinkSent = false
    var pendingRequest: Single<Response<Void?>>? = null
}
