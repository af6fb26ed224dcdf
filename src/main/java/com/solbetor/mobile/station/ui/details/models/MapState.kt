package com.solbetor.mobile.station.ui.details.models

/** The details screen's map: shrunk behind the content or opened over it. */
enum class MapState {
    CONTRACTED,
    EXPANDED
}
