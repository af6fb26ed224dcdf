/*
 * Instrument state entries, each carrying a lowercase tag string.
 */
package com.solbetor.mobile.common.webservices.apis

enum class InstrumentTag(val tag: String) {
    VERIFIED("verified"),
    INACTIVE("inactive"),
    INITIAL("initial"),
    ACTIVE("active")
}
