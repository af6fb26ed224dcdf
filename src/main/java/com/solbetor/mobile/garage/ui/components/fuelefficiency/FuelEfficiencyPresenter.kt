/*
 * Bridges a view model's two fuel-economy streams to a display. The constructor registers the
 * presenter with the owner's lifecycle, and onCreate then subscribes both streams using that same
 * owner. A non-null value from the economy stream shows the best figure, and one from the
 * efficiency stream shows the last figure. A null from either stream hides the whole display.
 */
package com.solbetor.mobile.garage.ui.components.fuelefficiency

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.entities.garage.FuelEconomy

class FuelEfficiencyPresenter(
    private val delegate: FuelEfficiencyDisplay,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: FuelEfficiencyViewModel
) : DefaultLifecycleObserver {

    private val economyObserver = Observer<FuelEconomy?> { fuelEconomy ->
        if (fuelEconomy == null) {
            delegate.hide()
        } else {
            delegate.showBestFuelEconomy(fuelEconomy)
        }
    }

    private val efficiencyObserver = Observer<FuelEconomy?> { fuelEconomy ->
        if (fuelEconomy == null) {
            delegate.hide()
        } else {
            delegate.showLastFuelEconomy(fuelEconomy)
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        viewModel.getEconomy().observe(lifecycleOwner, economyObserver)
        viewModel.getEfficiency().observe(lifecycleOwner, efficiencyObserver)
    }
}
