/*
 * Lists six error cases covering enrollment, standing, location and card instrument.
 */
package com.solbetor.mobile.common.entities.mobilepay

enum class Error {
    UNENROLLED, ENROLLMENT_INCOMPLETE, BAD_STANDING, LOCATION_SERVICES_DISABLED, TOO_FAR_FROM_STATION, MISSING_CARD_INSTRUMENT
}
