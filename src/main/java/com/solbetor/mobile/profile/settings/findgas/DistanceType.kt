/*
 * Lists the distance unit choices, each paired with a short text label.
 */
package com.solbetor.mobile.profile.settings.findgas

enum class DistanceType(val text:String) {
    AUTOMATIC("default"), MILES("miles"), KILOMETERS("km")
}
