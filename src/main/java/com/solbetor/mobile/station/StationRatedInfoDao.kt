package com.solbetor.mobile.station

import com.solbetor.mobile.common.entities.StationRatedInfo

/** The stations rated, one row per station. */
interface StationRatedInfoDao {
    /** Rating a station again replaces its row. */
    fun insert(info: StationRatedInfo)

    /** Null for a station never rated. */
    fun getRatedInfo(stationId: Int): StationRatedInfo?
}
