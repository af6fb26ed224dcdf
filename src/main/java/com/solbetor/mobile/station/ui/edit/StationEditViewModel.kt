package com.solbetor.mobile.station.ui.edit

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.webservices.entities.webapi.EmptyPayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.Single

/** The edit screen's state: the station edited, the save in flight (kept across re-creation) and the discard prompt showing. */
class StationEditViewModel : ViewModel() {
    lateinit var station: WsStation
    var saveRequest: Single<ResponseMessage<EmptyPayload>>? = null
    var isSaving = false
}
