package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.webservices.entities.webapi.QsrDetailsResponsePayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import io.reactivex.rxjava3.core.Single

/** The quick-service restaurant shown by the venue screens. */
class QSRViewModel : ViewModel() {
    val quickServiceRestaurant = MutableLiveData<WsQuickServiceRestaurant>()

    /** The name the restaurant details' presenters read it by. */
    val restaurant: MutableLiveData<WsQuickServiceRestaurant> get() = quickServiceRestaurant

    /** The restaurant's details request while it runs (kept over a re-created screen). */
    var detailsRequest: Single<ResponseMessage<QsrDetailsResponsePayload>>? = null
}
