package com.solbetor.mobile.common.webservices.trips

import com.google.gson.annotations.SerializedName
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.WsTrip
import com.solbetor.mobile.common.entities.toWsTrip
import com.solbetor.mobile.common.webservices.ApiClientFactory
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import io.reactivex.rxjava3.core.Single
import javax.inject.Inject
import org.threeten.bp.OffsetDateTime
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import unnamed.IdentityQueryProvider
import unnamed.WebServiceConfig

/** The trip service (beside the vehicle service, at the API host setting): the signed-in driver's trips. */
class TripsQueryProvider @Inject constructor(private val dataManagerDelegate: DataManagerDelegate) {

    interface Api {
        /** The trip service's driver for the signed-in member. */
        @POST("drivers/authenticate")
        fun authenticateDriver(@Header("Authorization") authorization: String?): Single<Driver>

        /** The driver's trips, newest first. */
        @GET("trips")
        fun trips(@Header("Authorization") authorization: String?, @Query("limit") limit: Int?, @Query("offset") offset: Int?): Single<List<VehicleApi.Trip>>

        /** Records the driver's trips consent (TripsConsentWorker). */
        @POST("drivers/consent")
        fun consent(@Header("Authorization") authorization: String?, @Body consent: ConsentRecord): Single<Response<Void?>>
    }

    /** The insurer's quote for the driver, as the trip service passes it on. */
    interface InsuranceApi {
        @GET("insurance/driver")
        fun fetchDriverInfo(@Header("Authorization") authorization: String?): Single<VehicleApi.InsuranceDriverInfo>

        /** Tells the insurer where the driver stands with its quote (QuoteRedirectedWorker). */
        @POST("insurance/driver/status")
        fun updateDriverStatus(@Header("Authorization") authorization: String?, @Body status: VehicleApi.InsuranceDriverStatus): Single<VehicleApi.InsuranceDriverStatus>
    }

    inner class InsuranceQueries {
        fun fetchDriverInfo() = ApiClientFactory.createApi(baseUrl(), InsuranceApi::class.java).fetchDriverInfo(authorization())
    }

    fun getInsuranceQueries() = InsuranceQueries()

    data class Driver(@SerializedName("driver_id") val driverId: String)

    /** The trips consent as the trip service records it: given or not, when, and the choice the app kept (JSON). */
    data class ConsentRecord(
        @SerializedName("consent_given") val consentGiven: Boolean,
        @SerializedName("consent_date") val consentDate: OffsetDateTime,
        @SerializedName("consent") val consent: String
    )

    /** The trips consent recorded when the query is taken as a Single; an answer other than 2xx is an error. */
    fun getTripsConsentRecord(consentGiven: Boolean, consentDate: OffsetDateTime, json: String) = IdentityQueryProvider.Query {
        api().consent(authorization(), ConsentRecord(consentGiven, consentDate, json)).map { if (it.isSuccessful) it else throw HttpException(it) }
    }

    /** The driver's status with the insurer's quote, as the service keeps it. */
    fun updateDriverStatus(status: VehicleApi.InsuranceDriverStatus): Single<VehicleApi.InsuranceDriverStatus> =
        ApiClientFactory.createApi(baseUrl(), InsuranceApi::class.java).updateDriverStatus(authorization(), status)

    private fun baseUrl() = WebServiceConfig.getScheme() + "://" + dataManagerDelegate.apiHost + "/vehicle/v1/"

    fun api(): Api = ApiClientFactory.createApi(baseUrl(), Api::class.java)

    private fun authorization() = dataManagerDelegate.authId?.let { "Bearer $it" }

    /** The driver id the trip service knows the member by; fails (HttpException) for a signed-out member. */
    fun authenticateDriver(): Single<String> = api().authenticateDriver(authorization()).map { it.driverId }

    /** A page of the driver's trips (all of them without limit and offset). */
    fun getTrips(limit: Int? = null, offset: Int? = null): Single<List<WsTrip>> =
        api().trips(authorization(), limit, offset).map { trips -> trips.map { it.toWsTrip() } }

    companion object {
        /** Whether the service refused the member (signed out, or not a driver). */
        @JvmStatic
        fun isRefused(error: Throwable) = error is HttpException && error.code() == 401
    }
}
