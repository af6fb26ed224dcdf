package com.solbetor.mobile.station.ui.details.models

/** What the venue screen shows: a gas station or a quick-service restaurant. */
enum class VenueType {
    STATION,
    QSR
}
