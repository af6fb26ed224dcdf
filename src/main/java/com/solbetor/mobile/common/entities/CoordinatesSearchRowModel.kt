/*
 * A Coordinates-type search row holding a title, a region and optional, mutable latitude and
 * longitude.
 */
package com.solbetor.mobile.common.entities

class CoordinatesSearchRowModel(title: String, region: String?, var lat: Double?, var lng: Double?, isLastElement: Boolean = false)
    : SearchRowModel(title = title, rowType = SearchRowType.Coordinates, region = region)
