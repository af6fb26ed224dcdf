package com.solbetor.mobile.trips.safedriving.optedin

import androidx.lifecycle.ViewModel

/** The opted-in screen's view model (it holds nothing yet). */
class SafeDrivingOptedInViewModel : ViewModel()
