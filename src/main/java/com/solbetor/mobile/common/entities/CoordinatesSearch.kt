/*
 * A Search that also holds latitude, longitude and an optional region, with its mode defaulting to
 * COORDINATES.
 */
package com.solbetor.mobile.common.entities

open class CoordinatesSearch(
    mode: SearchMode = SearchMode.COORDINATES,
    trigger: SearchTrigger,
    text: String,
    val lat: Double,
    val lng: Double,
    val region: String? = null
) : Search(mode, trigger, text)
