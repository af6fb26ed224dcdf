/*
 * Fetches one store's details from the consumer stores API and converts the JSON body into a
 * StoreDetail. getStoreDetail decodes the body to StoreValue in one try block. It then maps the
 * result through toStoreDetail, which relies on hoursByDay and toDayOfWeek, inside a second try
 * block. An exception from the call, the decoding or the conversion therefore ends as
 * Failure.Thrown. The class holds no state beyond the injected API.
 */
package store.detail.repo

import app.http.HttpResponseBody
import app.util2.Logging
import com.caltano.platform.domain.store.model.`StoreSummary$StoreStatus` as StoreStatus
import com.caltano.platform.swiftlyservice.consumer.api.StoresIdSelfApi
import com.caltano.platform.swiftlyservice.consumer.model.StoreAmenity
import com.caltano.platform.swiftlyservice.consumer.model.StoreHours
import com.caltano.platform.swiftlyservice.consumer.model.StoreValue
import app.location.LatLong
import failure.Failure
import kotlinx.datetime.TimeZone
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import outcome.Outcome
import store.detail.model.HourlyInfo
import store.detail.model.StoreDetail
import java.time.DayOfWeek
import kotlin.random.Random

class DefaultStoreDetailRemoteDataSource(
    private val storesDetailApi: StoresIdSelfApi,
) : StoreDetailRemoteDataSource {

    override suspend fun getStoreDetail(storeId: String): Outcome<StoreDetail, Failure> {
        val storeSelfDetail: Outcome<StoreValue, Failure> = try {
            storesDetailApi.storeShopperResourceSelf(storeId).map { response: HttpResponseBody ->
                val parsingId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $parsingId" }
                // A new lenient Json that skips unknown keys is built for every response.
                val json = Json {
                    ignoreUnknownKeys = true
                    isLenient = true
                }
                val storeValue = json.decodeFromString(json.serializersModule.serializer<StoreValue>(), response.body.orEmpty())
                Logging.logger.v(tag = "Timing") { "HTTP parsing done $parsingId" }
                storeValue
            }
        } catch (e: Exception) {
            // Catches exceptions from the API call and from decoding alike, such as malformed
            // JSON.
            Outcome.Failure(Failure.Thrown(e))
        }
        // Conversion runs in its own try block, so exceptions from it, such as an unknown day
        // number, are also turned into a Failure here.
        return try {
            storeSelfDetail.map { it.toStoreDetail() }
        } catch (e: Exception) {
            Outcome.Failure(Failure.Thrown(e))
        }
    }

    private fun StoreValue.toStoreDetail(): StoreDetail {
        val detail = details
        // Absent coordinates become 0.0, the pharmacy timetable is left null and ecommerce
        // defaults to off. Status is set to OPEN without reading the response.
        return StoreDetail(
            storeId = detail.number,
            name = detail.displayName,
            latLong = LatLong(latitude = detail.location.latitude ?: 0.0, longitude = detail.location.longitude ?: 0.0),
            status = StoreStatus.OPEN,
            address = detail.location.address1.orEmpty(),
            address2 = "${detail.location.city}, ${detail.location.state} ${detail.location.postalCode}",
            usState = detail.location.state,
            timezone = try {
                // An id that TimeZone.of rejects falls back to the system default zone instead of
                // failing the whole detail.
                TimeZone.of(detail.location.timezone.orEmpty())
            } catch (e: Exception) {
                TimeZone.currentSystemDefault()
            },
            timetable = detail.hours.hoursByDay(),
            pharmacyTimetable = null,
            phoneNumbers = detail.phoneNumbers.map { StoreDetail.PhoneNumber(it.description, it.`value`) },
            amenities = detail.amenities.map { it.toAmenityName() },
            ecommerceEnabled = detail.ecommerceEnabled ?: false,
        )
    }

    private fun StoreAmenity.toAmenityName(): String = value

    /**
     * associate keeps the last entry per key, so two StoreHours with day 2 leave only the later
     * one's hours under WEDNESDAY.
     */
    private fun List<StoreHours>.hoursByDay(): Map<DayOfWeek, HourlyInfo> =
        associate { storeHours ->
            // A missing day falls outside 0..6 and is rejected by toDayOfWeek
            val day = (storeHours.day ?: Int.MAX_VALUE).toDayOfWeek()
            val hours = HourlyInfo(storeHours.hours.open, storeHours.hours.close)
            return@associate day to hours
        }

    /**
     * Days count from 0 at Monday, unlike java.time's 1..7 numbering. For example, 6 gives SUNDAY,
     * while 7 throws IllegalStateException, which getStoreDetail turns into Failure.Thrown.
     */
    private fun Int.toDayOfWeek(): DayOfWeek {
        return when (this) {
            0 -> DayOfWeek.MONDAY
            1 -> DayOfWeek.TUESDAY
            2 -> DayOfWeek.WEDNESDAY
            3 -> DayOfWeek.THURSDAY
            4 -> DayOfWeek.FRIDAY
            5 -> DayOfWeek.SATURDAY
            6 -> DayOfWeek.SUNDAY
            else -> error("Unknown day of week ${this}")
        }
    }
}
