package com.solbetor.mobile.parking.search.address

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.libraries.places.api.model.AutocompletePrediction

/** The address search's text (and cursor), its predictions and the place chosen, kept across the screen's restarts. */
class SearchAddressViewModel : ViewModel() {
    val searchText = MutableLiveData<String>()
    var cursorPosition = -1
    var shouldHideKeyboard = false
    val predictions = MutableLiveData<List<AutocompletePrediction>?>()
    var selectedText: String? = null
}
