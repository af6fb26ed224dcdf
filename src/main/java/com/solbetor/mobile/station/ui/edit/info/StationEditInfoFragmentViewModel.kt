/*
 * Holds the values a member edits on a station's info tab, each in its own MutableLiveData that
 * starts with no value, so views can observe and write each field on its own; features sit in a
 * plain map keyed by Int, which tells no observer when it changes.
 */
package com.solbetor.mobile.station.ui.edit.info

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue

/** The info tab's values as the member edits them (null until taken from the station). */
class StationEditInfoFragmentViewModel : ViewModel() {
    val name = MutableLiveData<String>()
    val address = MutableLiveData<String>()
    val crossStreet = MutableLiveData<String>()
    val city = MutableLiveData<String>()
    val state = MutableLiveData<String>()
    val zip = MutableLiveData<String>()
    val country = MutableLiveData<String>()
    val isAtIntersection = MutableLiveData<Boolean>()
    val openStatus = MutableLiveData<Int>()
    val fuelBrandName = MutableLiveData<String>()
    val fuelBrandId = MutableLiveData<Int>()
    val cstoreBrandName = MutableLiveData<String>()
    val cstoreBrandId = MutableLiveData<Int>()
    val featureValues = mutableMapOf<Int, StationEditSelectorValue>()
}
