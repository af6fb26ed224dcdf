/*
 * Names the ways a booking can be paid and maps text back to one of them.
 */
package com.solbetor.mobile.parking.webservices.entities

enum class ParkWhizBookingPaymentInfoType {
    PAY_WITH_SOLBETOR,
    CREDIT_CARD,
    APPLE_PAY,
    GOOGLE_PAY;

    companion object {
        fun fromString(typeString: String?): ParkWhizBookingPaymentInfoType? {
            // Case is ignored, and null or unknown text gives null.
            return values().firstOrNull { it.toString().equals(typeString, true) }
        }
    }
}
