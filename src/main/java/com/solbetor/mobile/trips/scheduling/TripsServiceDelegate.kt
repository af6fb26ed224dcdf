/*
 * Enqueues TripsSyncWorker under three unique names: one one-time run and two periodic runs, each
 * held until the device has a connection. Only the refresh request passes REFRESH as true, so it
 * alone also updates trips already stored.
 */
package com.solbetor.mobile.trips.scheduling

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.solbetor.mobile.common.di.DependencyGraph
import com.solbetor.mobile.common.webservices.trips.TripsQueryProvider
import java.util.concurrent.TimeUnit

/** Schedules TripsSyncWorker; each kind of work is kept once (a scheduled one is not replaced). */
class TripsServiceDelegate(val tripsQueryProvider: TripsQueryProvider) : GallevoTripsServiceDelegate {

    private val online = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    private fun workManager() = WorkManager.getInstance(DependencyGraph.getInstance().context)

    override fun schedulePendingWork() {
        // KEEP leaves an unfinished request under this name in place, so repeated calls while one
        // is waiting or running add nothing.
        workManager().enqueueUniqueWork(PENDING_WORK, ExistingWorkPolicy.KEEP,
            OneTimeWorkRequestBuilder<TripsSyncWorker>().setConstraints(online).build())
    }

    override fun scheduleSync() {
        // Its own unique name lets it run alongside the refresh work instead of replacing it.
        workManager().enqueueUniquePeriodicWork(SYNC_WORK, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<TripsSyncWorker>(SYNC_HOURS, TimeUnit.HOURS).setConstraints(online).build())
    }

    override fun scheduleRefresh() {
        workManager().enqueueUniquePeriodicWork(REFRESH_WORK, ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<TripsSyncWorker>(REFRESH_HOURS, TimeUnit.HOURS).setConstraints(online)
                .setInputData(workDataOf(TripsSyncWorker.REFRESH to true)).build())
    }

    companion object {
        const val PENDING_WORK = "trips_pending"
        const val SYNC_WORK = "trips_sync"
        const val REFRESH_WORK = "trips_refresh"
        /**
         * Repeat intervals in hours: sync every 6, refresh every 24.
         */
        const val SYNC_HOURS = 6L
        const val REFRESH_HOURS = 24L
    }
}
