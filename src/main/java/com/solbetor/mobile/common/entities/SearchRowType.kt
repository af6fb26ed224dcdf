/*
 * Kinds of search row; SearchRowModel.isLocationRowType treats three as location rows.
 */
package com.solbetor.mobile.common.entities

enum class SearchRowType {
    CurrentLocation,
    SearchResult,
    RecentSearch,
    Favorites,
    LocationDisabledOnPhone,
    LocationPermissionNotGranted,
    BrandsSearchResult,
    Coordinates
}
