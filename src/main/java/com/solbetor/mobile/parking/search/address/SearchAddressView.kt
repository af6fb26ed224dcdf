/*
 * Lets the address-search presenter set the text and cursor, control focus and the keyboard, ask
 * for predictions and place details, and return a chosen place or a cancellation.
 */
package com.solbetor.mobile.parking.search.address

import com.google.android.gms.maps.model.LatLng

/** The address search screen as its presenter drives it. */
interface SearchAddressView {
    fun showCancelButton()
    fun setSearchText(searchText: String?, cursorPosition: Int)
    fun focusSearchField()
    fun hideKeyboardDelayed()
    fun hideKeyboard()
    fun searchAddresses(address: String)
    fun fetchPlaceDetails(placeId: String?)
    fun returnResult(latLng: LatLng?, searchResultSelected: String?, searchType: String)
    fun setCanceledResult()
    fun showErrorToast()
    fun finish()
}
