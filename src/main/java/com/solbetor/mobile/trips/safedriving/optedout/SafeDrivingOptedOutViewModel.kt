package com.solbetor.mobile.trips.safedriving.optedout

import androidx.lifecycle.ViewModel

/** The opted-out screen's view model (it holds nothing yet). */
class SafeDrivingOptedOutViewModel : ViewModel()
