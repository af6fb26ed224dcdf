/*
 * Lists offer outcomes, each carrying its lowercase string form in value.
 */
package com.solbetor.mobile.station.ui.details.station.getupside

internal enum class GetUpsideOfferStatus(val value: String) {
    ABANDONED("abondoned"),
    COMPLETED("completed"),
    CLAIMED("claimed"),
    UNKNOWN("unknown")
}
