package com.solbetor.mobile.common.di

import android.content.Context
import androidx.room.Room
import com.solbetor.mobile.common.entities.StationRatedInfo
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.station.StationRatedInfoDatabase
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import org.threeten.bp.Instant

/**
 * When the member last rated each station, kept on the device (read again by refresh); stations: each rating is also
 * kept in the rated-station database (StationRatedInfoDatabase), written off the main thread, which Room refuses.
 */
class StationRatedInfoRepositoryDelegate @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("station_ratings", Context.MODE_PRIVATE)
    private var rated: Map<String, *> = prefs.all
    private val database by lazy { Room.databaseBuilder(context, StationRatedInfoDatabase::class.java, DATABASE_NAME).build() }

    fun refresh() {
        rated = prefs.all
    }

    fun markRated(stationId: Int, date: Instant) {
        prefs.edit().putLong(stationId.toString(), date.toEpochMilli()).apply()
        Completable.fromAction { database.ratedInfoDao().insert(StationRatedInfo(stationId, date.toEpochMilli())) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { ErrorReporter.logException(it) })
    }

    /** Empty for a station never rated. */
    fun getLastRatedDate(stationId: Int): Maybe<Instant> =
        Maybe.fromCallable { (rated[stationId.toString()] as Long?)?.let(Instant::ofEpochMilli) }

    companion object {
        const val DATABASE_NAME = "station_rated_info"
    }
}
