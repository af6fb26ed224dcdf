package com.solbetor.mobile.trips.utils

import android.content.Context
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.AppInitState

/** Brings the trips module up when the detection SDK needs it before the app's init has run: opens the trips database. */
class TripsBootstrap {
    companion object {
        @JvmStatic
        fun initialize(context: Context) {
            TripsDatabase.companion.initialize().subscribeOn(Schedulers.io()).subscribe({ AppInitState.tripsReady = true }, {})
        }
    }
}
