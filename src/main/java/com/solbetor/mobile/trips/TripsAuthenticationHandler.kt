package com.solbetor.mobile.trips

import android.os.AsyncTask
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase
import io.reactivex.Completable
import javax.inject.Inject
import unnamed.AuthenticationHandler
import unnamed.Logger

/**
 * Signs the member in to the trip service as a driver; the driver id it gets is stored for the detection SDK. As one of
 * the sign-in receiver's handlers, a sign-in gets the member's driver id and a sign-out forgets it and the member's trips.
 */
class TripsAuthenticationHandler @Inject constructor(
    private val dataManagerDelegate: DataManagerDelegate,
    private val tripsQueryProvider: TripsQueryProvider
) : AuthenticationHandler {
    val authenticator = Authenticator()

    override fun onLogin(): Completable = Completable.fromAction { storeDriverId() }

    override fun onLogout(): Completable = Completable.fromAction {
        dataManagerDelegate.setGallevoDriverId(null)
        TripsDatabase.companion.clear().blockingAwait()
    }

    /** Asks the trip service for the member's driver id and stores it; null when the service refuses. */
    private fun storeDriverId(): String? = try {
        tripsQueryProvider.authenticateDriver().blockingGet().also { dataManagerDelegate.setGallevoDriverId(it) }
    } catch (e: RuntimeException) {
        Logger.log("Driver authentication failed: " + e.message)
        null
    }

    inner class Authenticator {
        /** A task (started with execute()) that asks the trip service for the member's driver id and stores it. */
        fun authenticateDriver(): AsyncTask<Void, Void, String?> = object : AsyncTask<Void, Void, String?>() {
            override fun doInBackground(vararg params: Void?): String? = storeDriverId()
        }
    }
}
