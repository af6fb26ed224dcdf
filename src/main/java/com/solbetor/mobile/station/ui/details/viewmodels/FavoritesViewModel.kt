package com.solbetor.mobile.station.ui.details.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the station is one of the member's favourites, and whether that changed on this screen. */
class FavoritesViewModel : ViewModel() {
    val isFavorite = MutableLiveData<Boolean>()
    val favouritesChanged = MutableLiveData<Boolean>()
    /** Whether the favourite button can be used: the lists have loaded, or a visitor may tap it to be asked to sign in. */
    val isEnabled = MutableLiveData<Boolean>()
    val isFavourite get() = isFavorite
}
