/*
 * Describes one store with its identity, location, status and address, an optional timezone and
 * state, per-weekday hours for the store and the pharmacy, phone numbers, amenities and an
 * e-commerce flag.
 */
package store.detail.model

import app.location.LatLong
import com.caltano.platform.domain.store.model.`StoreSummary$StoreStatus` as StoreStatus
import java.time.DayOfWeek
import kotlinx.datetime.TimeZone

data class StoreDetail(
    val storeId: String,
    val name: String,
    val latLong: LatLong,
    val status: StoreStatus,
    val address: String,
    val address2: String,
    val usState: String?,
    val timezone: TimeZone?,
    val timetable: Map<DayOfWeek, HourlyInfo>,
    val pharmacyTimetable: Map<DayOfWeek, HourlyInfo>?,
    val phoneNumbers: List<PhoneNumber>,
    val amenities: List<String>,
    val ecommerceEnabled: Boolean
) {
    data class PhoneNumber(
        val name: String,
        val value: String,
    )
}
