package com.solbetor.mobile.parking.search.filters

import androidx.lifecycle.ViewModel

/** The parking filters screen's view model (kept across configuration changes; it holds nothing yet). */
class ParkingFiltersViewModel : ViewModel()
