package com.solbetor.mobile.profile.profileloggedin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v3.ResponsePayload
import com.solbetor.mobile.common.entities.responses.v3.WsMember
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.Single

/** The profile screen's state, which its sections follow, and the member shown (with whether it is the viewer's own). */
class ProfileViewModel : ViewModel() {
    val viewState = MutableLiveData<ViewState>()
    val member = MutableLiveData<Pair<WsMember, Boolean>>()
    /** The member request in flight or answered, reused by the next load until it fails. */
    var profileRequest: Single<ResponseMessage<ResponsePayload>>? = null
}
