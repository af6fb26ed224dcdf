package com.solbetor.mobile.parking.upcomingpasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.PagedList
import com.solbetor.mobile.parking.entities.ParkingBooking
import com.solbetor.mobile.parking.previouspasses.NetworkState

/** Keeps the paged upcoming passes and their loading state across configuration changes. */
class UpcomingPassListViewModel : ViewModel() {
    var bookings: LiveData<PagedList<ParkingBooking>>? = null
    var networkState: LiveData<NetworkState>? = null
}
