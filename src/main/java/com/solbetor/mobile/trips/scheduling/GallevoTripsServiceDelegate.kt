package com.solbetor.mobile.trips.scheduling

/** Keeps the trips database in step with the trip service (work scheduled with WorkManager). */
interface GallevoTripsServiceDelegate {
    /** Fetches the trips not yet stored as soon as the device is online. */
    fun schedulePendingWork()

    /** Fetches the trips not yet stored, periodically. */
    fun scheduleSync()

    /** Refreshes the stored trips from the service, periodically. */
    fun scheduleRefresh()
}
