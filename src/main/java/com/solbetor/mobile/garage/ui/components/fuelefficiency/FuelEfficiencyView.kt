/*
 * Displays the best and last fuel economy figures, each as a value plus a unit label, and becomes
 * visible only when one of them is supplied. bindViewModel hands this view, the lifecycle owner
 * and the view model to a new FuelEfficiencyPresenter, which then calls the show methods or hide.
 * Each show call also makes the whole layout visible.
 */
package com.solbetor.mobile.garage.ui.components.fuelefficiency

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.entities.garage.FuelEconomy
import com.solbetor.mobile.common.utils.makeHidden
import com.solbetor.mobile.common.utils.makeVisible
import kotlinx.android.synthetic.main.view_fuel_efficiency.view.*
import unnamed.LayoutIds3
import unnamed.StringIds2

class FuelEfficiencyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle), FuelEfficiencyDisplay, DefaultLifecycleObserver {

    init {
        LayoutInflater.from(context).inflate(LayoutIds3.view_fuel_efficiency, this, true)
    }

    fun bindViewModel(fuelEfficiencyViewModel: FuelEfficiencyViewModel, lifecycleOwner: LifecycleOwner) {
        // The presenter is not kept in a field here, and a second call builds a second one.
        FuelEfficiencyPresenter(this, lifecycleOwner, fuelEfficiencyViewModel)
    }

    override fun hide() {
        makeHidden()
    }

    override fun showBestFuelEconomy(bestFuelEconomy: FuelEconomy) {
        bestFuelEconomyValue.setText(bestFuelEconomy.fuelEconomy)
        // The label string serves as a format pattern whose placeholder takes the unit, so the
        // unit text lands inside the localized label.
        bestFuelEconomyUnit.setText(String.format(context.getString(StringIds2.label_best_fuel), bestFuelEconomy.fuelEconomyUnits))
        makeVisible()
    }

    override fun showLastFuelEconomy(lastFuelEconomy: FuelEconomy) {
        lastFuelEconomyValue.setText(lastFuelEconomy.fuelEconomy)
        lastFuelEconomyUnit.setText(String.format(context.getString(StringIds2.label_last_fuel), lastFuelEconomy.fuelEconomyUnits))
        makeVisible()
    }
}
