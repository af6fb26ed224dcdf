package com.solbetor.mobile.webservices.rx.webapi

import com.solbetor.mobile.webservices.rx.webapi.stations.StationsApi
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject

/** The web API's queries as the screens run them: a query is built, then executed into a request. */
class WebApiQueryProvider @Inject constructor() {
    fun getStationDetails(stationId: Int, resultId: String?) =
        Query { StationsApi.getApi().stationDetails(stationId = stationId, resultId = resultId) }

    fun getStationDetailsOnRoute(stationId: Int, startLat: Double, startLng: Double, endLat: Double, endLng: Double) =
        Query { StationsApi.getApi().stationDetailsByRoute(stationId = stationId, startLat = startLat, startLng = startLng, endLat = endLat, endLng = endLng) }

    /** A station's edit (its info, the fuels' and features' yes/no answers, brand suggestions) to the stations service. */
    fun saveStation(station: com.solbetor.mobile.common.entities.responses.v3.WsEditStationInfo,
                    fuelList: List<com.solbetor.mobile.webservices.entities.webapi.Suggestion>,
                    featureList: List<com.solbetor.mobile.webservices.entities.webapi.Suggestion>,
                    brandSuggestions: List<com.solbetor.mobile.common.entities.BrandSuggestion>) =
        Query { StationsApi.getApi().stationEdit(editStationRequest = com.solbetor.mobile.webservices.entities.webapi.EditStationRequest(station, fuelList, featureList, brandSuggestions)) }

    /** A restaurant's (native ad's) details. */
    fun getQsrDetails(qsrId: Int) = Query { StationsApi.getApi().qsrDetails(qsrId = qsrId) }

    /** A request that is sent when subscribed to. */
    class Query<T : Any>(private val request: () -> Single<T>) {
        fun execute(): Single<T> = Single.defer(request)

        fun toSingle() = execute()
    }
}
