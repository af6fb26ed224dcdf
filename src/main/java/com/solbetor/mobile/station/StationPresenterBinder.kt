package com.solbetor.mobile.station

import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.Instant

/**
 * The stations the member rated and when (the rated-station cache; its Room database is not in the build, so the
 * times are held while the app runs).
 */
@Singleton
class StationPresenterBinder @Inject constructor() {
    private val ratedAt = ConcurrentHashMap<Int, Instant>()

    fun markRated(stationId: Int, time: Instant) {
        ratedAt[stationId] = time
    }
}
