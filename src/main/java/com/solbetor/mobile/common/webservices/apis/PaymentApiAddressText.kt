package com.solbetor.mobile.common.webservices.apis

// the address as two lines, moved here from PaymentApiExtensions.kt (not built: its MobileOrchestrationApi
// conversions join types that are now one) for the address check modal
/**
 * A null address gives an empty string. The newline after line1 is always written, even when
 * nothing follows.
 */
fun PaymentApi.Address?.toTwoLines(): String {
    return StringBuilder().apply {
        this@toTwoLines?.apply {
            append(line1)
            if (!(line2.isNullOrBlank())) {
                append(" $line2")
            }
            append("\n")
            if (!(locality.isNullOrBlank())) {
                append(locality)
            }
            // The comma goes in only if region or postal code will follow. With a blank locality
            // the second line starts with the comma, as in ", IL 62701".
            if ((!region.isNullOrBlank())
                || (!postalCode.isNullOrBlank())
            ) {
                append(",")
            }
            if (!region.isNullOrBlank()) {
                append(" ")
                append(region)
            }
            if (!postalCode.isNullOrBlank()) {
                append(" ")
                append(postalCode)
            }
        }
    }.toString()
}
