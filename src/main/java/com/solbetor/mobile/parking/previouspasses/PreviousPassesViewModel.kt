package com.solbetor.mobile.parking.previouspasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.solbetor.mobile.parking.entities.ParkingBooking

/** Keeps the paged previous passes and their loading state across configuration changes. */
class PreviousPassesViewModel : ViewModel() {
    var passes: LiveData<PagedList<ParkingBooking>>? = null
    var networkState: LiveData<NetworkState>? = null
}
