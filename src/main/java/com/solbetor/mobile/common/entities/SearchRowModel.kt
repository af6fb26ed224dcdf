/*
 * Sealed base for search list rows: text fields plus a row type.
 */
package com.solbetor.mobile.common.entities

sealed class SearchRowModel(
    val title: String?,
    val description: String? = null,
    val rowType: SearchRowType,
    val region: String? = null
) {

    /**
     * True only for the three location-related row types.
     */
    fun isLocationRowType() : Boolean {
        return when (rowType) {
            SearchRowType.CurrentLocation,
            SearchRowType.LocationPermissionNotGranted,
            SearchRowType.LocationDisabledOnPhone -> true
            else -> false
        }
    }
}
