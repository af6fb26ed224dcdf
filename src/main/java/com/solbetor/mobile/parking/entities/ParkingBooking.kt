package com.solbetor.mobile.parking.entities

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import org.threeten.bp.OffsetDateTime

/** A parking pass (a booking of the loyalty service's ParkWhiz bookings) as the pass screens show it. */
data class ParkingBooking(
    val bookingId: String,
    val startTime: OffsetDateTime,
    val endTime: OffsetDateTime,
    val cancelledAt: OffsetDateTime?,
    val locationName: String?,
    val thumbnailUrl: String?,
    /** The scan code the garage reads (shown as a QR code). */
    val qrCode: String?,
    val latitude: Double?,
    val longitude: Double?,
    val bookAgainUrl: String?,
    /** The payment method's type name (ParkWhizBookingPaymentInfoType.fromString reads it). */
    val paymentType: String?,
    val total: String?,
    /** The street address on one line. */
    val address: String,
    val howToFind: String?,
    val validationSteps: List<String>,
    /** The garage's photos (thumbnail and full image). */
    val galleryImages: List<LoyaltyApi.ParkWhizGalleryImage>
) {
    val isCancelled: Boolean get() = cancelledAt != null
    val isExpired: Boolean get() = endTime.isBefore(OffsetDateTime.now())

    companion object {
        @JvmStatic
        fun from(booking: LoyaltyApi.ParkWhizBooking) = ParkingBooking(
            booking.bookingId, booking.startTime, booking.endTime, booking.cancelledAt, booking.locationName,
            booking.thumbnailUrl, booking.scanCode, booking.latitude, booking.longitude, booking.bookAgainUrl,
            booking.paymentInfo?.type?.name, booking.paymentInfo?.total,
            booking.address?.let { a ->
                listOfNotNull(a.line1, a.line2, a.locality, listOfNotNull(a.region, a.postalCode).joinToString(" "))
                    .filter { it.isNotBlank() }.joinToString(", ")
            }.orEmpty(),
            booking.howToFind, booking.validationSteps.orEmpty().mapNotNull { it.text },
            booking.galleryImages.orEmpty())
    }
}
