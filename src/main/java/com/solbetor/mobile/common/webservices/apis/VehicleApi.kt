/*
 * Declares the garage's vehicle web service for Retrofit and the Gson models its JSON maps to. The
 * nested API interface lists the calls, each returning an RxJava 3 type; create() builds a client
 * for it from the current scheme and API host. Most model fields carry @SerializedName to map the
 * service's snake_case keys onto Kotlin names, and enums map their wire strings the same way. A
 * log is decoded polymorphically: fields whose declared type is exactly Log go through the
 * registered VehicleApiLogDeserializer, while FuelLog fields are read by Gson's reflective
 * adapter.
 */
package com.solbetor.mobile.common.webservices.apis

import com.solbetor.mobile.common.json.OffsetDateTimeTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import com.google.gson.GsonBuilder
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.json.VehicleApiLogDeserializer
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.WebServiceConfig

/** The vehicle web service (garage): its models, as the garage's entities convert them, and its calls. */
interface VehicleApi {

    /** The calls the garage makes, against the API host setting (see WebServiceConfig). */
    interface API {
        /**
         * Every path starts with a slash, so Retrofit resolves it against the host root, and any
         * path in the base URL is dropped. Unlike the other reads, this one is an Observable;
         * Retrofit emits the single response as one item and then completes.
         */
        @GET("/vehicle/v1/vehicles")
        fun vehiclesGet(): Observable<List<VehicleView>>

        /**
         * Retrofit URL-encodes the guid before putting it into the path segment.
         */
        @GET("/vehicle/v1/vehicles/{vehicle_guid}/recalls")
        fun vehicleRecallsGet(@Path("vehicle_guid") vehicleGuid: String): Single<List<VehicleRecall>>

        /**
         * A Completable ignores the response body and completes on any 2xx status; any other
         * status arrives as an HttpException error.
         */
        @PUT("/vehicle/v1/recalls/status")
        fun recallsStatusPut(@Body status: RecallNotifyStatus): Completable

        /**
         * Vehicle.guid is non-null, so the caller must supply the new vehicle's guid in the body.
         */
        @POST("/vehicle/v1/vehicles")
        fun vehiclesPost(@Body vehicle: Vehicle): Completable

        @Multipart
        @PUT("/vehicle/v1/vehicles/{vehicle_guid}/image")
        fun vehicleImagePut(@Path("vehicle_guid") vehicleGuid: String, @Part image: MultipartBody.Part): Completable

        /**
         * The path guid selects the vehicle to replace, and the full Vehicle body is sent with it.
         */
        @PUT("/vehicle/v1/vehicles/{vehicle_guid}")
        fun vehiclePut(@Path("vehicle_guid") vehicleGuid: String, @Body vehicle: Vehicle): Completable

        @DELETE("/vehicle/v1/vehicles/{vehicle_guid}")
        fun vehicleDelete(@Path("vehicle_guid") vehicleGuid: String): Completable

        /**
         * The year becomes a query parameter; makesGet(2020) requests /vehicle/v1/makes?year=2020.
         */
        @GET("/vehicle/v1/makes")
        fun makesGet(@Query("year") year: Int): Single<List<Make>>

        /**
         * makeId comes from a Make's id, which is nullable there, so the caller must unwrap it.
         * For example, modelsGet(12, 2020) requests /vehicle/v1/makes/12/models?year=2020.
         */
        @GET("/vehicle/v1/makes/{make_id}/models")
        fun modelsGet(@Path("make_id") makeId: Int, @Query("year") year: Int): Single<List<VehicleModel>>

        /**
         * DecodedVin gives every field a default, so a partial decode still parses, with the
         * missing parts left null.
         */
        @GET("/vehicle/v1/vins/{vin}")
        fun vinGet(@Path("vin") vin: String): Single<DecodedVin>

        /**
         * The list arrives wrapped in an object under vehicle_types, not as a bare array.
         */
        @GET("/vehicle/v1/vehicle_types")
        fun vehicleTypesGet(): Single<VehicleTypes>

        /** A vehicle's logs, newest first. */
        @GET("/vehicle/v1/vehicles/{vehicle_guid}/logs")
        fun logsGet(@Path("vehicle_guid") vehicleGuid: String): Single<Logs>

        /** E-mails the vehicle's fuel logs of the years to the member; answers which years had logs. */
        @POST("/vehicle/v1/vehicles/{vehicle_guid}/logs/export")
        fun logsExportPost(@Path("vehicle_guid") vehicleGuid: String, @Body request: LogsExportRequest): Single<LogsAvailabilityStats>

        /** E-mails the member's drives of the years, distances in the unit; answers which years had drives. */
        @POST("/vehicle/v1/trips/export")
        fun tripsExportPost(@Body request: LogsExportRequest): Single<LogsAvailabilityStats>

        /**
         * FuelLogPoi declares its log as FuelLog, so this answer is read reflectively as a fuel
         * log and bypasses the Log deserializer.
         */
        @GET("/vehicle/v1/logs/{log_guid}")
        fun logGet(@Path("log_guid") logGuid: String): Single<FuelLogPoi>

        /**
         * Gson serializes the FuelLog's inherited Log fields along with its own, and by default it
         * leaves out fields that are null.
         */
        @POST("/vehicle/v1/vehicles/{vehicle_guid}/logs")
        fun logsPost(@Path("vehicle_guid") vehicleGuid: String, @Body log: FuelLog): Single<FuelLogPoi>

        @PUT("/vehicle/v1/vehicles/{vehicle_guid}/logs/{log_guid}")
        fun logPut(@Path("vehicle_guid") vehicleGuid: String, @Path("log_guid") logGuid: String, @Body log: FuelLog): Single<FuelLogPoi>

        /**
         * The vehicle guid and log guid must both match for the path to name the log.
         */
        @DELETE("/vehicle/v1/vehicles/{vehicle_guid}/logs/{log_guid}")
        fun logDelete(@Path("vehicle_guid") vehicleGuid: String, @Path("log_guid") logGuid: String): Completable
    }

    /**
     * Builds a fresh client on each call.
     */
    companion object {
        /**
         * The host is read from ServiceLocator when create() runs, so an API instance made earlier
         * keeps the old host. The trailing slash is needed because Retrofit rejects a base URL
         * that does not end in one. The custom deserializer is registered for exactly
         * Log::class.java, so only fields declared as Log use it.
         */
        fun create(): API = Retrofit.Builder()
            .baseUrl(WebServiceConfig.getScheme() + "://" + ServiceLocator.get().dataManagerDelegate.apiHost + "/")
            .addConverterFactory(GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapter(Log::class.java, VehicleApiLogDeserializer()).create()))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(API::class.java)
    }

    /**
     * The garage's address model, separate from PaymentApi.Address. It has no no-arg constructor,
     * so Gson creates it without running the constructor, and the Kotlin defaults here do not
     * apply when a key is missing.
     */
    data class Address(
        @SerializedName("line1") val line1: String,
        @SerializedName("line2") val line2: String? = null,
        @SerializedName("locality") val locality: String,
        @SerializedName("region") val region: String,
        @SerializedName("postal_code") val postalCode: String,
        @SerializedName("country") val country: String,
        @SerializedName("cross_street") val crossStreet: String? = null,
        @SerializedName("address_alias") val addressAlias: String? = null,
        @SerializedName("cross_street_alias") val crossStreetAlias: String? = null,
        @SerializedName("at_intersection") val atIntersection: Boolean? = null,
        @SerializedName("nearby_street") val nearbyStreet: String? = null,
        @SerializedName("description") val description: String? = null
    )

    /**
     * Because every parameter has a default, Kotlin generates a no-arg constructor that Gson can
     * call.
     */
    data class DecodedVin(
        @SerializedName("vin") val vin: String? = null,
        @SerializedName("make") val make: String? = null,
        @SerializedName("model") val model: String? = null,
        @SerializedName("model_year") val modelYear: Int? = null,
        @SerializedName("trim") val trim: String? = null
    )

    /**
     * Quantities and ratios are strings, each paired with its unit string, rather than numbers.
     */
    data class FuelEconomy(
        @SerializedName("distance") val distance: String,
        @SerializedName("distance_units") val distanceUnits: String,
        @SerializedName("quantity") val quantity: String,
        @SerializedName("quantity_units") val quantityUnits: String,
        @SerializedName("fuel_economy") val fuelEconomy: String,
        @SerializedName("fuel_economy_units") val fuelEconomyUnits: String
    )

    /**
     * The result for one log; status tells whether fuelEconomy could be computed from this log and
     * the earlier one.
     */
    data class FuelEconomyDetail(
        @SerializedName("log_guid") val logGuid: String,
        @SerializedName("previous_log_guid") val previousLogGuid: String? = null,
        @SerializedName("status") val status: FuelEconomyDetailStatus,
        @SerializedName("fuel_economy") val fuelEconomy: FuelEconomy? = null
    )

    /**
     * The wire names are camelCase. Gson's enum adapter turns a string not listed here into null.
     */
    enum class FuelEconomyDetailStatus {
        @SerializedName("complete") COMPLETE,
        @SerializedName("missingPrevious") MISSING_PREVIOUS,
        @SerializedName("noFill") NO_FILL,
        @SerializedName("noFillPrevious") NO_FILL_PREVIOUS,
        @SerializedName("invalidOdometer") INVALID_ODOMETER,
        @SerializedName("noAmountFilled") NO_AMOUNT_FILLED
    }

    /** A log as the service sends it; [log_type] names the subtype (see VehicleApiLogDeserializer). */
    open class Log {
        /**
         * Log has a no-arg constructor, so Gson runs these initializers first. A key missing from
         * the JSON keeps the initial value, such as "" for guid.
         */
        @SerializedName("guid") var guid: String = ""
        @SerializedName("gb_tx_id") var gbTxId: String? = null
        @SerializedName("total_cost") var totalCost: String = ""
        @SerializedName("purchase_date") @JsonAdapter(OffsetDateTimeTypeAdapter::class)
        var purchaseDate: OffsetDateTime? = null
        @SerializedName("vehicle_guid") var vehicleGuid: String = ""
        @SerializedName("odometer") var odometer: Int? = null
        @SerializedName("currency") var currency: String? = null
        @SerializedName("notes") var notes: String? = null
        @SerializedName("poi_id") var poiId: Int? = null
        @SerializedName("location") var location: Location? = null
        @SerializedName("log_type") var logType: String? = null
        @SerializedName("status") var status: String? = null
    }

    /**
     * Adds the fuel fill's details to Log. Price and amount are decimal strings, not numbers.
     */
    class FuelLog : Log() {
        @SerializedName("fuel_type") var fuelType: String = ""
        @SerializedName("price_per_unit") var pricePerUnit: String = ""
        /**
         * A missing unit keeps GALLONS, but a present value Gson's enum adapter does not recognise
         * sets the field to null.
         */
        @SerializedName("unit") var unit: FuelLogUnit = FuelLogUnit.GALLONS
        @SerializedName("amount_filled") var amountFilled: String? = null
        @SerializedName("filled") var filled: Boolean? = null
        @SerializedName("recorded_last_fill") var recordedLastFill: Boolean? = null
    }

    /**
     * Carries only Log's fields; the class itself is what tells this kind of log apart.
     */
    class OilChangeLog : Log()

    class MaintenanceLog : Log()

    enum class FuelLogUnit { @SerializedName("liters") LITERS, @SerializedName("gallons") GALLONS }

    /**
     * Paired with the point of interest and the fuel-economy result; returned by the single-log
     * calls.
     */
    data class FuelLogPoi(
        @SerializedName("log") val log: FuelLog,
        @SerializedName("poi") val poi: PointOfInterest? = null,
        @SerializedName("fuel_economy") val fuelEconomy: FuelEconomyDetail? = null
    )

    /**
     * Same shape as FuelLogPoi, but the log is declared as Log, so it goes through
     * VehicleApiLogDeserializer and can come out as any subtype.
     */
    data class LogPoi(
        @SerializedName("log") val log: Log,
        @SerializedName("poi") val poi: PointOfInterest? = null,
        @SerializedName("fuel_economy") val fuelEconomy: FuelEconomyDetail? = null
    )

    /**
     * Unlike the other keys here, this one is camelCase on the wire.
     */
    data class Logs(@SerializedName("logPoi") val logPoi: List<LogPoi>? = null)

    /**
     * Answer to both export calls: the years that had entries and the years that did not.
     */
    data class LogsAvailabilityStats(@SerializedName("years") val years: Years) {
        data class Years(
            @SerializedName("have_logs") val haveLogs: List<Int>,
            @SerializedName("not_have_logs") val notHaveLogs: List<Int>
        )
    }

    /**
     * With Gson's default of not writing nulls, a null unit sends no unit key at all.
     */
    data class LogsExportRequest(
        @SerializedName("years") val years: List<Int>,
        @SerializedName("unit") val unit: LogsExportRequestUnit? = null
    )

    enum class LogsExportRequestUnit { @SerializedName("mi") MI, @SerializedName("km") KM }

    /**
     * A log's place as free text, with coordinates in decimal degrees.
     */
    data class Location(
        @SerializedName("name") val name: String? = null,
        @SerializedName("address") val address: String? = null,
        @SerializedName("city") val city: String? = null,
        @SerializedName("state") val state: String? = null,
        @SerializedName("country") val country: String? = null,
        @SerializedName("lat") val lat: Double? = null,
        @SerializedName("lng") val lng: Double? = null
    )

    data class Make(@SerializedName("id") val id: Int? = null, @SerializedName("name") val name: String? = null)

    data class VehicleModel(@SerializedName("id") val id: Int? = null, @SerializedName("name") val name: String? = null)

    /**
     * Whether pay is available at the point of interest.
     */
    data class PayStatus(
        @SerializedName("poi_id") val poiId: Int? = null,
        @SerializedName("is_pay_available") val isPayAvailable: Boolean,
        @SerializedName("mobile_enabled") val mobileEnabled: Boolean? = null
    )

    /**
     * Links the point of interest to a brand, either as fuel or as a convenience store.
     */
    data class PoiBranding(
        @SerializedName("poi_id") val poiId: Int? = null,
        @SerializedName("brand_id") val brandId: Int,
        @SerializedName("branding_type") val brandingType: PoiBrandingBrandingType? = null
    )

    enum class PoiBrandingBrandingType { @SerializedName("fuel") FUEL, @SerializedName("cstore") CSTORE }

    /**
     * Station details embedded in a log answer. Its address uses this interface's Address, not
     * PaymentApi's.
     */
    data class PointOfInterest(
        @SerializedName("item_type") val itemType: List<PointOfInterestType>,
        @SerializedName("name") val name: String,
        @SerializedName("alias") val alias: String? = null,
        @SerializedName("brand_id") val brandId: Int,
        @SerializedName("address") val address: Address,
        @SerializedName("latitude") val latitude: Double,
        @SerializedName("longitude") val longitude: Double,
        @SerializedName("phone") val phone: String? = null,
        @SerializedName("open_status") val openStatus: PointOfInterestOpenStatus? = null,
        @SerializedName("status") val status: PointOfInterestStatus? = null,
        @SerializedName("timezone") val timezone: String? = null,
        @SerializedName("star_rating") val starRating: Double? = null,
        @SerializedName("ratings_count") val ratingsCount: Int? = null,
        @SerializedName("brandings") val brandings: List<PoiBranding>? = null,
        @SerializedName("pay_status") val payStatus: PayStatus? = null,
        @SerializedName("sort_priority") val sortPriority: PointOfInterestNoIdSortPriority? = null,
        @SerializedName("id") val id: Int
    )

    enum class PointOfInterestType {
        @SerializedName("fuel_station") FUEL_STATION,
        @SerializedName("convenience_store") CONVENIENCE_STORE
    }

    enum class PointOfInterestOpenStatus {
        @SerializedName("open") OPEN,
        @SerializedName("closed") CLOSED,
        @SerializedName("closed_permanently") CLOSED_PERMANENTLY
    }

    enum class PointOfInterestStatus {
        @SerializedName("active") ACTIVE,
        @SerializedName("deleted") DELETED,
        @SerializedName("duplicate") DUPLICATE
    }

    /**
     * Declared from highest to lowest, so sorting by ordinal puts HIGHEST first.
     */
    enum class PointOfInterestNoIdSortPriority {
        @SerializedName("highest") HIGHEST, @SerializedName("higher") HIGHER, @SerializedName("high") HIGH,
        @SerializedName("normal") NORMAL, @SerializedName("low") LOW, @SerializedName("lower") LOWER,
        @SerializedName("lowest") LOWEST
    }

    /**
     * Body of recallsStatusPut. A null status is left out when the body is written.
     */
    data class RecallNotifyStatus(
        @SerializedName("vehicle_guid") val vehicleGuid: String,
        @SerializedName("recall_id") val recallId: String,
        @SerializedName("status") val status: RecallNotifyStatusStatus? = null
    )

    /**
     * Shared by the status update and by VehicleRecall.status.
     */
    enum class RecallNotifyStatusStatus {
        @SerializedName("unread") UNREAD, @SerializedName("read") READ, @SerializedName("dismissed") DISMISSED
    }

    /**
     * Every field is optional. recallDate is parsed with the same field-level OffsetDateTime
     * adapter as a log's purchase date.
     */
    data class VehicleRecall(
        @SerializedName("recall_id") val recallId: String? = null,
        @SerializedName("vehicle_guid") val vehicleGuid: String? = null,
        @SerializedName("status") val status: RecallNotifyStatusStatus? = null,
        @SerializedName("recall_date") @JsonAdapter(OffsetDateTimeTypeAdapter::class)
        val recallDate: OffsetDateTime? = null,
        @SerializedName("component") val component: String? = null,
        @SerializedName("summary") val summary: String? = null,
        @SerializedName("consequence") val consequence: String? = null,
        @SerializedName("remedy") val remedy: String? = null,
        @SerializedName("notes") val notes: String? = null
    )

    /**
     * Used both to read vehicles and as the body of vehiclesPost and vehiclePut. Only guid, year
     * and model are required here; makeId and modelId hold the ids from makesGet and modelsGet.
     */
    data class Vehicle(
        @SerializedName("guid") val guid: String,
        @SerializedName("type") val type: VehicleType? = null,
        @SerializedName("vin") val vin: String? = null,
        @SerializedName("year") val year: Int,
        @SerializedName("make") val make: String? = null,
        @SerializedName("make_id") val makeId: Int? = null,
        @SerializedName("model_id") val modelId: Int? = null,
        @SerializedName("model") val model: String,
        @SerializedName("trim") val trim: String? = null,
        @SerializedName("nickname") val nickname: String? = null,
        @SerializedName("image_url") val imageUrl: String? = null,
        @SerializedName("odometer_units") val odometerUnits: VehicleOdometerUnits? = null,
        @SerializedName("manually_entered") val manuallyEntered: Boolean? = null
    ) {
        // Inside Vehicle, VehicleType refers to this nested class, not the top-level one below; it
        // has no display order.
        data class VehicleType(
            @SerializedName("display_name") val displayName: String? = null,
            @SerializedName("type_identifier") val typeIdentifier: String? = null
        )
    }

    /**
     * The same wire strings as LogsExportRequestUnit, but a separate type.
     */
    enum class VehicleOdometerUnits { @SerializedName("mi") MI, @SerializedName("km") KM }

    /**
     * An item of vehiclesGet: the vehicle with its best and latest fuel economy, either of which
     * can be absent.
     */
    data class VehicleView(
        @SerializedName("vehicle") val vehicle: Vehicle,
        @SerializedName("best_fuel_economy") val bestFuelEconomy: FuelEconomy? = null,
        @SerializedName("last_fuel_economy") val lastFuelEconomy: FuelEconomy? = null
    )

    /**
     * An entry of vehicleTypesGet; displayName is required, and displayOrder orders entries when
     * present.
     */
    data class VehicleType(
        @SerializedName("type_identifier") val typeIdentifier: String? = null,
        @SerializedName("display_name") val displayName: String,
        @SerializedName("display_order") val displayOrder: Int? = null
    )

    /**
     * Wraps the list returned by vehicleTypesGet.
     */
    data class VehicleTypes(@SerializedName("vehicle_types") val vehicleTypes: List<VehicleType>? = null)

    // trips: a recorded trip as the trip service gives it, with its events (WsTripKt converts them)
    data class Trip(
        @SerializedName("id") val id: String? = null,
        @SerializedName("drive_id") val driveId: String? = null,
        @SerializedName("start_time_ms") val startTimeMs: Long? = null,
        @SerializedName("end_time_ms") val endTimeMs: Long? = null,
        @SerializedName("user_mode") val userMode: TripUserMode? = null,
        @SerializedName("distance_meters") val distanceMeters: Double? = null,
        @SerializedName("average_speed") val averageSpeed: Double? = null,
        @SerializedName("max_speed") val maxSpeed: Double? = null,
        @SerializedName("overall_drive_score") val overallDriveScore: Int? = null,
        @SerializedName("fuel_efficiency_score") val fuelEfficiencyScore: Int? = null,
        @SerializedName("events") val events: List<Event>? = null,
        @SerializedName("waypoints") val waypoints: List<List<Double>>? = null,
        @SerializedName("start_address") val startAddress: String? = null,
        @SerializedName("end_address") val endAddress: String? = null,
        @SerializedName("expense_type") val expenseType: TripExpenseType? = null,
        @SerializedName("driver_score") val driverScore: Int? = null
    )

    /**
     * Start and end locations are lists of nullable doubles, so a single coordinate can be
     * missing.
     */
    data class Event(
        @SerializedName("event_type") val eventType: EventEventType? = null,
        @SerializedName("start_location") val startLocation: List<Double?>? = null,
        @SerializedName("end_location") val endLocation: List<Double?>? = null,
        @SerializedName("severity") val severity: EventSeverity? = null,
        @SerializedName("speeding_info") val speedingInfo: SpeedingInfo? = null
    )

    /**
     * The speeds measured during a speeding event, beside the limit that applied.
     */
    data class SpeedingInfo(
        @SerializedName("avg_speed") val avgSpeed: Double? = null,
        @SerializedName("max_speed") val maxSpeed: Double? = null,
        @SerializedName("speed_limit") val speedLimit: Double? = null
    )

    enum class EventEventType { AGGRESSIVE_ACCELERATION, COLLISION, HARD_BRAKE, PHONE_USE, SPEEDING }

    /**
     * Matched by exact constant name, as is TripUserMode.
     */
    enum class EventSeverity { HIGH, LOW, NOT_AVAILABLE }

    enum class TripUserMode { DRIVER, PASSENGER }

    /**
     * Unlike the trip's other enums, these take lowercase wire strings.
     */
    enum class TripExpenseType { @SerializedName("personal") PERSONAL, @SerializedName("business") BUSINESS }

    /** The insurer's quote for the driver: a prefilled quote to open, and the profile incentive. */
    data class InsuranceDriverInfo(
        @SerializedName("prefill") val prefill: InsurancePrefill? = null,
        @SerializedName("root_profile_incentive") val rootProfileIncentive: RootProfileIncentive? = null
    )

    /**
     * The flags and the link for the prefilled quote; all are optional.
     */
    data class InsurancePrefill(
        @SerializedName("driver_quote_ready") val driverQuoteReady: Boolean? = null,
        @SerializedName("quote_completed") val quoteCompleted: Boolean? = null,
        @SerializedName("redirect_url") val redirectUrl: String? = null
    )

    /**
     * The amount and the end are kept as the service's strings and are not parsed.
     */
    data class RootProfileIncentive(
        @SerializedName("incentive_amount") val incentiveAmount: String? = null,
        @SerializedName("incentive_end") val incentiveEnd: String? = null
    )

    /** Where the driver stands with the insurer's quote (QuoteRedirectedWorker sends it). */
    data class InsuranceDriverStatus(
        @SerializedName("driver_id") val driverId: String? = null,
        @SerializedName("driver_status") val driverStatus: InsuranceDriverStatusEnum? = null
    )

    /** The driver was sent on to the insurer's prefilled quote. */
    enum class InsuranceDriverStatusEnum { @SerializedName("quote_redirected") QUOTE_REDIRECTED }
}
