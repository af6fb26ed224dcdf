/*
 * Converts loyalty API models into the app's display types, and answers date and count questions
 * about gasback claims and claimed fuel discounts. Claim expiry checks pick the claim that expires
 * first using offerExpirationFormat, and return 0 or false if anything throws. Gasback offers
 * become SavingsOffer objects, with ButtonInfo built from the link's query parameters. Empyr
 * offers become nearby SavingsOffer objects, with a distance worked out from the device's last
 * known location.
 */
package com.solbetor.mobile.common.webservices.apis

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.ButtonInfo
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.entities.SavingsOfferType
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.ClaimedFuelDiscountOffer
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.EmpyrOffer
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.GasbackDisplayTag
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.GasbackNearbyFilter
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.GasbackOffer
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.GasbackOfferClaim
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.GasbackOfferLinkLinkType
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.GasbackOfferRewardType
import com.google.android.gms.maps.model.LatLng
import com.usebutton.sdk.impression.VisibleRateType
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.threeten.bp.e
import org.threeten.bp.OffsetDateTime as i
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale

const val tagAll = "All"

const val tagNearby = "Nearby"

val gasbackDisplayTagNearby = GasbackNearbyFilter(tagNearby, 3)

/**
 * The key is the label lowercased with Locale.US, so "All" becomes "all" whatever the device
 * locale.
 */
val gasbackDisplayTagAll = GasbackDisplayTag(tagAll, tagAll.lowercase(Locale.US))

/**
 * Matches a four-digit year, a time with milliseconds, and a numeric offset such as +0000.
 * Locale.US keeps parsing independent of the device locale.
 */
private val offerExpirationFormat: DateTimeFormatter =
    DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)

/**
 * For example, latitude 40.5 and longitude -73.2 give "40.5,-73.2", with no space.
 */
fun LatLng.convertToString(): String {
    return "$latitude,$longitude"
}

/**
 * A null list makes minByOrNull return null, so a null expiresAt is passed on. Any exception from
 * that path, or from an empty list, returns 0.
 */
fun List<GasbackOfferClaim>?.daysToExpiry(): Int {
    return try {
        // Counts days until the claim that expires first
        this?.minByOrNull {
            e.f0(it.expiresAt, offerExpirationFormat)
        }.let {
            e.Y()
                .b(
                    e.f0(it?.expiresAt, offerExpirationFormat),
                    ChronoUnit.DAYS
                ).toInt()
        }
    } catch (e: Exception) {
        0
    }
}

/**
 * As in daysToExpiry, a null receiver leads to a null expiresAt, and any exception returns false
 * instead of propagating.
 */
fun List<GasbackOfferClaim>?.isExpired(): Boolean {
    return try {
        // Checks the claim that expires first
        this?.minByOrNull {
            e.f0(it.expiresAt, offerExpirationFormat)
        }.let {
            e.f0(it?.expiresAt, offerExpirationFormat)
                .o(e.Y())
        }
    } catch (e: Exception) {
        false
    }
}

/**
 * An empty but non-null locations list still counts as nearby; only null makes an offer online.
 */
fun GasbackOffer.isNearbyOffer(): Boolean = this.locations != null

fun GasbackOffer.isOnlineOffer(): Boolean = !isNearbyOffer()

/**
 * A missing offer is treated as expired here.
 */
fun ClaimedFuelDiscountOffer?.isTransactionExpired(): Boolean {
    return if (this == null) {
        true
    } else {
        i.B().t(this.expires)
    }
}

fun ClaimedFuelDiscountOffer?.isUploadExpired(): Boolean {
    // A missing offer or missing upload expiry gives false, the opposite of isTransactionExpired's
    // null handling.
    return this?.uploadReceiptExpiry?.let { i.B().t(it) } ?: false
}

fun GasbackOffer.locationCount() = locations?.size ?: 0

fun List<GasbackOfferClaim>?.numberOfCards() = this?.size ?: 0

/**
 * The when is exhaustive over the enum, so adding a reward type will not compile until it is
 * mapped. Percentage-based types map to PERCENT and flat types to FIXED.
 */
fun GasbackOfferRewardType.toButtonVisibleRateType(): VisibleRateType {
    return when (this) {
        GasbackOfferRewardType.PERCENT_COMMISSION -> VisibleRateType.PERCENT
        GasbackOfferRewardType.PERCENT -> VisibleRateType.PERCENT
        GasbackOfferRewardType.FLAT -> VisibleRateType.FIXED
        GasbackOfferRewardType.VARIABLE_PERCENT -> VisibleRateType.PERCENT
        GasbackOfferRewardType.VARIABLE_FLAT -> VisibleRateType.FIXED
    }
}

fun GasbackOffer.toSavingsOffer(): SavingsOffer {
    // A null partner image leaves only the fixed path prefix, ending in a slash.
    val savingsOfferImage = "https://images.example/autoxHEIGHT/${this.partner.imageUrl ?: ""}"
    return SavingsOffer(
        id = this.offerId ?: "",
        imageUrl = savingsOfferImage,
        title = this.partner.name,
        potentialSavings = this.rewardText,
        offerUrl = this.link.detailUrl ?: "",
        type = when (this.link.linkType) {
            // Only BUTTON links produce a BUTTON offer; every other link type falls back to
            // DEFAULT.
            GasbackOfferLinkLinkType.BUTTON -> SavingsOfferType.BUTTON
            else -> SavingsOfferType.DEFAULT
        },
        address = this.link.deeplinkUrl,
        buttonInfo = this.link.httpUrl?.toHttpUrlOrNull()?.let {
            RxUtils.safeLet(
                it.queryParameter("btn_url"),
                it.queryParameter("btn_pub_user"),
                it.queryParameter("btn_pub_ref"),
                it.queryParameter("offer_id"),
                { url, pubUser, pubRef, offerId ->
                    ButtonInfo(
                        url,
                        pubUser,
                        pubRef,
                        rewardType.toButtonVisibleRateType(),
                        rewardValue.toFloatOrNull() ?: 0f,
                        offerId
                    )
                }
            )
        }
    )
}

fun EmpyrOffer.toSavingsOffer(): SavingsOffer {
    val distanceUtils = ServiceLocator.getComponent().getDistanceUtils()
    val locationManager = ServiceLocator.getComponent().getLocationManager()
    // Both coordinates come from separate calls to getLastKnownLocation.
    val userLat = locationManager.getLastKnownLocation().latitude
    val userLng = locationManager.getLastKnownLocation().longitude
    // The distance from calculateDistance is divided by 1000 and passed to metersToMiles with 1.
    // Missing venue coordinates count as 0.0.
    val empyrDistance = distanceUtils
        .metersToMiles(
            distanceUtils.calculateDistance(
                userLat,
                userLng,
                this.venue.latitude ?: 0.0,
                this.venue.longitude ?: 0.0
            ) / 1000, 1
        ).run {
            // The formatted string is stored as distanceOtherUnit.
            distanceUtils.formatDecimal(this, 1)
        }
    // For example, a rewardValue of 15 shows as "15%". The address is line1, a newline, then
    // locality, region and postal code; it is empty when the venue has no address.
    return SavingsOffer(
        id = this.offerId.toString(),
        imageUrl = this.venue.imageUrl ?: "",
        title = this.venue.name,
        potentialSavings = "${this.rewardValue}%",
        lat = this.venue.latitude ?: 0.0,
        lng = this.venue.longitude ?: 0.0,
        finePrint = this.finePrint,
        discountImage = this.imageUrl ?: "",
        requiresCredentials = this.requiresActivation,
        isCredentialsLinked = this.activated,
        address = this.venue.address?.let {
            "${it.line1},\n${it.locality}, ${it.region} ${it.postalCode}"
        } ?: "",
        distanceOtherUnit = empyrDistance,
        type = SavingsOfferType.NEARBY
    )
}
