package com.solbetor.mobile.station.ui.reporting.rows

/** A row of the report-prices list (a fuel's header or one of its price rows), found by its fuel product. */
interface FuelReportingRowActions {
    val rowFuelProductId: Int

    fun reset()
}
