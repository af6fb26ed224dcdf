package com.solbetor.mobile.trips.scheduling

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.solbetor.mobile.common.di.DependencyGraph
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import com.solbetor.mobile.trips.persistence.trip.tripsdatabase.TripsDatabase

/**
 * Stores the driver's trips from the trip service: trips not yet stored are inserted; with REFRESH, the stored ones'
 * summaries are updated too. A signed-out member has nothing to sync; other failures are retried.
 */
class TripsSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val dataManagerDelegate = DependencyGraph.getInstance().dataManagerDelegate
        if (!dataManagerDelegate.isLoggedIn) return Result.success()
        val refresh = inputData.getBoolean(REFRESH, false)
        val trips = TripsDatabase.companion
        return try {
            TripsQueryProvider(dataManagerDelegate).getTrips().blockingGet().forEach { trip ->
                val stored = trips.getTripById(trip.id).blockingGet() != null
                if (!stored) trips.insertTrip(trip).blockingAwait()
                else if (refresh) trips.updateTrip(trip).blockingAwait()
            }
            Result.success()
        } catch (e: RuntimeException) {
            if (TripsQueryProvider.isRefused(e.cause ?: e)) Result.success() else Result.retry()
        }
    }

    companion object {
        const val REFRESH = "refresh"
    }
}
