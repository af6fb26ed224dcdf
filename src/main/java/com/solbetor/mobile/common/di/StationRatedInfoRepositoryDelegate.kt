package com.solbetor.mobile.common.di

import android.content.Context
import io.reactivex.rxjava3.core.Maybe
import javax.inject.Inject
import org.threeten.bp.Instant

/** When the member last rated each station, kept on the device (read again by refresh). */
class StationRatedInfoRepositoryDelegate @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("station_ratings", Context.MODE_PRIVATE)
    private var rated: Map<String, *> = prefs.all

    fun refresh() {
        rated = prefs.all
    }

    fun markRated(stationId: Int, date: Instant) = prefs.edit().putLong(stationId.toString(), date.toEpochMilli()).apply()

    /** Empty for a station never rated. */
    fun getLastRatedDate(stationId: Int): Maybe<Instant> =
        Maybe.fromCallable { (rated[stationId.toString()] as Long?)?.let(Instant::ofEpochMilli) }
}
