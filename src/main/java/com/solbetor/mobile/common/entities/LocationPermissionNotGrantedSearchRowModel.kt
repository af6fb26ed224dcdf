/*
 * Builds a search row of type LocationPermissionNotGranted that carries the given title and an
 * optional description.
 */
package com.solbetor.mobile.common.entities

class LocationPermissionNotGrantedSearchRowModel(
    title: String,
    description: String?,
    isLastElement: Boolean = false) : SearchRowModel(
    title,
    description,
    SearchRowType.LocationPermissionNotGranted)
