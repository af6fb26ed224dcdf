package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.coachmark

/** The screens the dynamic-discount coach mark is shown on; value is the view's type and the "shown" key. */
enum class DYNAMICDISCOUNT_COACHMARK_TYPE(val value: Int) {
    DYNAMICDISCOUNT_COACHMARK_LIST(0),
    DYNAMICDISCOUNT_COACHMARK_DETAILS(1)
}
