/*
 * Declares the Retrofit endpoints for station, city-autocomplete and QSR-details requests, and
 * keeps one shared client for them. Each call returns an RxJava Single holding a ResponseMessage
 * around a typed payload, so nothing is sent until the Single is subscribed. Every path starts
 * with a region segment that defaults to DeviceUtils.getLocale() at the moment of the call.
 * Callers get the interface through getApi() and then pick the method that matches their kind of
 * search.
 */
package com.solbetor.mobile.webservices.rx.webapi.stations

import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.common.utils.DeviceUtils
import com.solbetor.mobile.webservices.rx.webapi.BaseApi
import com.solbetor.mobile.webservices.entities.webapi.AutoCompleteCityResponsePayload
import com.solbetor.mobile.webservices.entities.webapi.EditStationRequest
import com.solbetor.mobile.webservices.entities.webapi.EmptyPayload
import com.solbetor.mobile.webservices.entities.webapi.QsrDetailsResponsePayload
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.entities.webapi.StationDetailsResponsePayload

import io.reactivex.rxjava3.core.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every leading "/" in the paths below makes Retrofit resolve the path from the host root, so any
 * path segment in the base URL set up by BaseApi is dropped.
 */
class StationsApi : BaseApi() {

    /**
     * Kotlin callers have to pass by name any argument that follows a defaulted region, for
     * example autoCompleteCityQuery(searchText = "aus", numberToReturn = 5).
     */
    interface API {

        /**
         * numberToReturn is sent as given; nothing here checks or caps it.
         */
        @GET("/{region}/autocomplete/cities")
        fun autoCompleteCityQuery(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("searchText") searchText: String,
            @Query("numberToReturn") numberToReturn: Int
        ): Single<ResponseMessage<AutoCompleteCityResponsePayload>>

        @GET("/{region}/ads/native/{qsrId}")
        fun qsrDetails(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Path("qsrId") qsrId: Int
        ): Single<ResponseMessage<QsrDetailsResponsePayload>>

        /**
         * The request object is serialized as the POST body by whatever converter BaseApi
         * installs; the reply carries an EmptyPayload, so only the ResponseMessage wrapper has
         * content.
         */
        @POST("/{region}/stations/edit")
        fun stationEdit(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Body editStationRequest: EditStationRequest
        ): Single<ResponseMessage<EmptyPayload>>

        @GET("/{region}/stations")
        fun stationsByCityQuery(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("fuelid") fuelId: Int,
            @Query("max") max: Int = 50,
            @Query("city") city: String,
            @Query("state") state: String,
            @Query("country") country: String,
            @Query("field") fieldInfo: String = "info",
            @Query("field") fieldFeature: String = "features",
            @Query("field") fieldFuelProducts: String = "fuelproducts",
            @Query("field") fieldRating: String = "rating"
        ): Single<ResponseMessage<WsStationCollection>>

        /**
         * Unlike the other station searches, this one sends no max parameter; the selection comes
         * only from favlist.
         */
        @GET("/{region}/stations")
        fun stationsByFavoriteList(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("favlist") favoriteListId: Int,
            @Query("field") fieldInfo: String = "info",
            @Query("field") fieldFeature: String = "features",
            @Query("field") fieldFuelProducts: String = "fuelproducts",
            @Query("field") fieldRating: String = "rating"
        ): Single<ResponseMessage<WsStationCollection>>

        /**
         * The two corner pairs are sent as given; nothing here checks that the north-west corner
         * really lies north-west of the south-east one. This query and stationsByMapSARQuery send
         * the fuel id as "fuelId", while the other searches send "fuelid".
         */
        @GET("/{region}/stations")
        fun stationsByMapQuery(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("nwLat") nwLat: Float,
            @Query("nwLng") nwLng: Float,
            @Query("seLat") seLat: Float,
            @Query("seLng") seLng: Float,
            @Query("viewportWidth") viewportWidth: Int,
            @Query("viewportHeight") viewportHeight: Int,
            @Query("dpi") dpi: Int,
            @Query("max") max: Int = 50,
            @Query("fuelId") fuelId: Int,
            @Query("field") fieldInfo: String = "info",
            @Query("field") fieldFeature: String = "features",
            @Query("field") fieldFuelProducts: String = "fuelproducts",
            @Query("field") fieldRating: String = "rating"
        ): Single<ResponseMessage<WsStationCollection>>

        /**
         * Unlike stationsByMapQuery, the box is sent under clipBox-prefixed names beside a
         * polyline string, and radius=-1 is appended unless the caller supplies another value.
         */
        @GET("/{region}/stations")
        fun stationsByMapSARQuery(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("polyline") polyline: String,
            @Query("clipBoxNWLat") nwLat: Float,
            @Query("clipBoxNWLng") nwLng: Float,
            @Query("clipBoxSELat") seLat: Float,
            @Query("clipBoxSELng") seLng: Float,
            @Query("dpi") dpi: Int,
            @Query("max") max: Int = 50,
            @Query("viewportWidth") viewportWidth: Int,
            @Query("viewportHeight") viewportHeight: Int,
            @Query("fuelId") fuelId: Int,
            @Query("field") fieldInfo: String = "info",
            @Query("field") fieldFeature: String = "features",
            @Query("field") fieldFuelProducts: String = "fuelproducts",
            @Query("field") fieldRating: String = "rating",
            @Query("radius") radius: Int = -1
        ): Single<ResponseMessage<WsStationCollection>>

        /**
         * Example: fuelId = 1, lat = 40.0, lng = -74.0 with every default left alone sends GET
         * /{locale}/stations?fuelid=1&max=50&lat=40.0&lng=-74.0 followed by the four field pairs.
         */
        @GET("/{region}/stations")
        fun stationsByNearMeQuery(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("fuelid") fuelId: Int,
            @Query("max") max: Int = 50,
            @Query("lat") lat: Double,
            @Query("lng") lng: Double,
            @Query("field") fieldInfo: String = "info",
            @Query("field") fieldFeature: String = "features",
            @Query("field") fieldFuelProducts: String = "fuelproducts",
            @Query("field") fieldRating: String = "rating"
        ): Single<ResponseMessage<WsStationCollection>>

        /**
         * The polyline string goes into the query as it is, after URL encoding by Retrofit; long
         * routes therefore lengthen the URL itself.
         */
        @GET("/{region}/stations")
        fun stationsByPolyline(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("fuelid") fuelId: Int,
            @Query("max") max: Int = 50,
            @Query("polyline") polyline: String,
            @Query("field") fieldInfo: String = "info",
            @Query("field") fieldFeature: String = "features",
            @Query("field") fieldFuelProducts: String = "fuelproducts",
            @Query("field") fieldRating: String = "rating",
            @Query("radius") radius: Int = -1
        ): Single<ResponseMessage<WsStationCollection>>

        /**
         * The route is given only by its two end points; the default radius of -1 is sent as a
         * literal value.
         */
        @GET("/{region}/stations")
        fun stationsByRoute(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("fuelid") fuelId: Int,
            @Query("max") max: Int = 50,
            @Query("startLat") startLat: Double,
            @Query("startLng") startLng: Double,
            @Query("endLat") endLat: Double,
            @Query("endLng") endLng: Double,
            @Query("field") fieldInfo: String = "info",
            @Query("field") fieldFeature: String = "features",
            @Query("field") fieldFuelProducts: String = "fuelproducts",
            @Query("field") fieldRating: String = "rating",
            @Query("radius") radius: Int = -1
        ): Single<ResponseMessage<WsStationCollection>>

        /**
         * Example: text = "main st" is URL-encoded by Retrofit, so the request carries
         * text=main%20st.
         */
        @GET("/{region}/stations")
        fun stationsByTextQuery(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("fuelid") fuelId: Int,
            @Query("max") max: Int = 50,
            @Query("text") text: String,
            @Query("field") fieldInfo: String = "info",
            @Query("field") fieldFeature: String = "features",
            @Query("field") fieldFuelProducts: String = "fuelproducts",
            @Query("field") fieldRating: String = "rating"
        ): Single<ResponseMessage<WsStationCollection>>

        /**
         * zip and country travel together, and neither is checked here.
         */
        @GET("/{region}/stations")
        fun stationsByZipQuery(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Query("fuelid") fuelId: Int,
            @Query("max") max: Int = 50,
            @Query("zip") zip: String,
            @Query("country") country: String,
            @Query("field") fieldInfo: String = "info",
            @Query("field") fieldFeature: String = "features",
            @Query("field") fieldFuelProducts: String = "fuelproducts",
            @Query("field") fieldRating: String = "rating"
        ): Single<ResponseMessage<WsStationCollection>>

        @GET("/v2/{region}/stations/{stationId}")
        fun stationDetails(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Path("stationId") stationId: Int,
            @Query("resultId") resultId: String?
        ): Single<ResponseMessage<StationDetailsResponsePayload>>

        /**
         * Same v2 detail endpoint as stationDetails, but it identifies the route with start and
         * end coordinates instead of a resultId.
         */
        @GET("/v2/{region}/stations/{stationId}")
        fun stationDetailsByRoute(
            @Path("region") region: String = DeviceUtils.getLocale(),
            @Path("stationId") stationId: Int,
            @Query("startLat") startLat: Double,
            @Query("startLng") startLng: Double,
            @Query("endLat") endLat: Double,
            @Query("endLng") endLng: Double
        ): Single<ResponseMessage<StationDetailsResponsePayload>>
    }

    companion object {
        /**
         * Built once through BaseApi.createApi when the companion is first initialized; every
         * later getApi() call returns this same proxy.
         */
        private val instance = BaseApi.createApi(API::class.java)

        @JvmStatic
        fun getApi(): API = instance
    }
}
