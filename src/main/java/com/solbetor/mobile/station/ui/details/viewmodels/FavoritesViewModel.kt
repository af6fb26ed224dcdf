package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the station is one of the member's favourites, and whether that changed on this screen. */
class FavoritesViewModel : ViewModel() {
    val isFavorite = MutableLiveData<Boolean>()
    val favouritesChanged = MutableLiveData<Boolean>()
    val isFavourite get() = isFavorite
}
