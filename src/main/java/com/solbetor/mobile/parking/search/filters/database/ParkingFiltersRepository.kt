package com.solbetor.mobile.parking.search.filters.database

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Room
import com.solbetor.mobile.parking.webservices.entities.ParkingFilter
import io.reactivex.rxjava3.core.Completable

/** The parking search filters kept on the device (`parking_filters_db`); the filters list follows every change. */
class ParkingFiltersRepository(context: Context) {

    private val database = database(context.applicationContext)
    private val dao = database.filterDao()

    fun getFilters(): LiveData<List<ParkingFilter>?> =
        database.invalidationTracker.createLiveData(arrayOf("filters"), false) { dao.getAll() }

    fun saveFilter(filter: ParkingFilter): Completable = Completable.fromAction { dao.save(filter) }

    fun clearFilters(): Completable = Completable.fromAction { dao.clearSelections() }

    /** The search's filters, stored at once (the list hears one change). */
    fun saveFilters(filters: List<ParkingFilter>): Completable = Completable.fromAction { database.runInTransaction { filters.forEach(dao::save) } }

    /** No filters stored (the search starts anew). */
    fun resetFilters(): Completable = Completable.fromAction { dao.deleteAll() }

    companion object {
        private var opened: Pair<Context, FiltersDatabase>? = null

        /** One database for the application. */
        @Synchronized
        private fun database(app: Context) = opened?.takeIf { it.first === app }?.second
            ?: Room.databaseBuilder(app, FiltersDatabase::class.java, "parking_filters_db").build().also { opened = app to it }
    }
}
