/*
 * Handles the address search logic. Typed text becomes autocomplete searches, and a chosen
 * prediction or the current location becomes the screen's result. State lives in
 * SearchAddressViewModel. Text goes from onTextChanged into the searchText LiveData, whose
 * observer asks the view to search. onPredictionsReceived fills the predictions, and
 * onPredictionSelected records the label and asks for place details. onPlaceFetched or
 * onPlaceFetchFailed then returns the result and finishes. Cancel bypasses this flow and finishes
 * with a cancelled result.
 */
package com.solbetor.mobile.parking.search.address

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.parking.search.SearchMapResultType
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import javax.inject.Inject
import unnamed.ViewModelDelegate

class SearchAddressPresenter @Inject constructor(private val delegate: SearchAddressView,
                                                 private val lifecycleOwner: LifecycleOwner,
                                                 private val locationManagerDelegate: LocationManager2,
                                                 viewModelDelegate: ViewModelDelegate) :
    DefaultLifecycleObserver {

    private val viewModel by lazy {
        viewModelDelegate.getViewModel(SearchAddressViewModel::class.java) as SearchAddressViewModel
    }

    private val searchTextObserver = Observer<String> {
        handleSearchText(it)
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Observing delivers the stored text once the owner is active, which re-runs the search
        // for it. The field is then restored with that text and its cursor position.
        viewModel.searchText.observe(lifecycleOwner, searchTextObserver)
        delegate.showCancelButton()
        delegate.setSearchText(viewModel.searchText.value, viewModel.cursorPosition)
        delegate.focusSearchField()

        // A one-shot flag: the delayed hide runs on the next onStart only, until something sets
        // the flag again.
        if (viewModel.shouldHideKeyboard) {
            delegate.hideKeyboardDelayed()
            viewModel.shouldHideKeyboard = false
        }
    }

    private fun clearPredictions() {
        viewModel.predictions.value = null
    }

    private fun handleSearchText(text: String?) {
        text?.let {
            // Fewer than two characters clear the list: "a" clears, while "ab" searches. Null text
            // is ignored.
            if (text.length > 1) {
                delegate.searchAddresses(text)
            } else {
                clearPredictions()
            }
        }

    }

    fun onTextChanged(text: CharSequence?) {
        // Trimming stores "  ab " as "ab". A null CharSequence becomes the text "null".
        viewModel.searchText.value = text.toString().trim()
    }

    fun onCurrentLocationClicked() {
        val location = locationManagerDelegate.lastLocation
        // This label is sent back as the search text.
        viewModel.selectedText = "Current Location"
        finishWithLocation(LatLng(location.latitude, location.longitude))
    }

    fun onCancel() {
        delegate.setCanceledResult()
        delegate.finish()
    }

    fun onPredictionSelected(prediction: String, placeId: String?) {
        // Stored before the fetch so finishWithLocation can return it with the coordinates.
        viewModel.selectedText = prediction
        delegate.fetchPlaceDetails(placeId)
    }

    fun onPredictionsReceived(response: FindAutocompletePredictionsResponse?) {
        response?.autocompletePredictions?.let {
            // The mapping copies the predictions into a new list and leaves the items unchanged.
            viewModel.predictions.value = it.map { res -> res }

        }
    }

    private fun finishWithLocation(latLng: LatLng?) {
        delegate.hideKeyboard()
        // The result type is ADDRESS for every path through here, including the current-location
        // path.
        delegate.returnResult(latLng, viewModel.selectedText, SearchMapResultType.ADDRESS.toString())
        delegate.finish()
    }

    fun onSearchFailed() {
        clearPredictions()
        delegate.showErrorToast()
    }

    fun onPlaceFetchFailed() {
        // A failed fetch still returns RESULT_OK, with a null location and the selected text.
        finishWithLocation(null)
    }

    fun onPlaceFetched(response: FetchPlaceResponse?) {
        // A null response returns nothing, and the screen stays open.
        response?.let {
            val location = response.place.latLng
            finishWithLocation(location)
        }
    }
}
