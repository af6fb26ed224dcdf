/*
 * Builds a search row of type LocationDisabledOnPhone from a title and an optional description.
 */
package com.solbetor.mobile.common.entities

class LocationDisabledSearchRowModel(
    title: String,
    description: String?,
    isLastElement: Boolean = false) : SearchRowModel(
    title,
    description,
    SearchRowType.LocationDisabledOnPhone)
