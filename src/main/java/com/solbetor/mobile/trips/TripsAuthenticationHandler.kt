package com.solbetor.mobile.trips

import android.os.AsyncTask
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import javax.inject.Inject
import unnamed.Logger

/** Signs the member in to the trip service as a driver; the driver id it gets is stored for the detection SDK. */
class TripsAuthenticationHandler @Inject constructor(
    private val dataManagerDelegate: DataManagerDelegate,
    private val tripsQueryProvider: TripsQueryProvider
) {
    val authenticator = Authenticator()

    inner class Authenticator {
        /** A task (started with execute()) that asks the trip service for the member's driver id and stores it. */
        fun authenticateDriver(): AsyncTask<Void, Void, String?> = object : AsyncTask<Void, Void, String?>() {
            override fun doInBackground(vararg params: Void?): String? = try {
                tripsQueryProvider.authenticateDriver().blockingGet().also { dataManagerDelegate.setGallevoDriverId(it) }
            } catch (e: RuntimeException) {
                Logger.log("Driver authentication failed: " + e.message)
                null
            }
        }
    }
}
