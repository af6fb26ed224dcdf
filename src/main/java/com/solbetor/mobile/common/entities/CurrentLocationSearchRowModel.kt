/*
 * A search row fixed to the CurrentLocation row type, built from just a title.
 */
package com.solbetor.mobile.common.entities

class CurrentLocationSearchRowModel constructor(
    title: String,
    isLastElement: Boolean = false
) : SearchRowModel(
    title = title,
    rowType = SearchRowType.CurrentLocation
)
