/*
 * Tells whether an edit selector edits a fuel or an amenity.
 */
package com.solbetor.mobile.station.ui.edit

enum class StationEditSelectorType {
    FUEL,
    AMENITY
}
