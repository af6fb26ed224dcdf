/*
 * Holds the start and destination rows of a SAR search; either one may stay null, which is its
 * default.
 */
package com.solbetor.mobile.common.entities

data class PendingSARSearch(
        var startingLocation: CoordinatesSearchRowModel? = null,
        var destinationLocation: CoordinatesSearchRowModel? = null
)
