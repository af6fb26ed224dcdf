package com.solbetor.mobile.station.ui.details.receipt.components.info

/** Where the receipt verification leaves for the discount info screen; [key] is the screen's info type. */
enum class DiscountInfoSource {
    /** The questions found the fill-up was not paid by card. */
    VERIFIED,
    /** The photo lacks a detail the questions asked about. */
    SAVED_RECEIPT,
    /** Every question answered yes: the photo is ready to go. */
    CAPTURED;

    fun key(): String = name
}
