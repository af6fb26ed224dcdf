package com.solbetor.mobile.garage.ui.components.fuelefficiency

import com.solbetor.mobile.common.entities.garage.FuelEconomy

/** Shows a vehicle's best and last fuel economy. */
interface FuelEfficiencyDisplay {
    fun hide()

    fun showBestFuelEconomy(bestFuelEconomy: FuelEconomy)

    fun showLastFuelEconomy(lastFuelEconomy: FuelEconomy)
}
