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
import javax.inject.Singleton
import org.threeten.bp.Instant

/** The stations the member rated and when, kept in the rated-station database (StationRatedInfoDatabase). */
@Singleton
class StationRatedInfoRepositoryDelegate @Inject constructor(private val context: Context) {
    private val database by lazy { Room.databaseBuilder(context, StationRatedInfoDatabase::class.java, DATABASE_NAME).build() }

    /** Written off the main thread, which Room refuses. */
    fun markRated(stationId: Int, time: Instant) {
        Completable.fromAction { database.ratedInfoDao().insert(StationRatedInfo(stationId, time.toEpochMilli())) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { ErrorReporter.logException(it) })
    }

    /** Empty for a station never rated; read off the main thread. */
    fun getLastRatedDate(stationId: Int): Maybe<Instant> =
        Maybe.fromCallable<Instant> { database.ratedInfoDao().getRatedInfo(stationId)?.let { Instant.ofEpochMilli(it.dateRated) } }
            .subscribeOn(Schedulers.io())

    /** The database is read on each ask; nothing is held to refresh. */
    fun refresh() {}

    companion object {
        const val DATABASE_NAME = "station_rated_info"
    }
}
