/*
 * Binds FuelEfficiencyView to a FuelEfficiencyViewModel under a hand-made resumed LifecycleOwner.
 * It sets the view model's economy and efficiency values and checks the best and last rows and the
 * view's visibility. A second test opens FirstLogModalActivity and checks that its OK button
 * closes it.
 */
package com.solbetor.mobile.garage.ui.components

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.solbetor.mobile.common.entities.garage.FuelEconomy
import com.solbetor.mobile.garage.ui.components.fuelefficiency.FuelEfficiencyView
import com.solbetor.mobile.garage.ui.components.fuelefficiency.FuelEfficiencyViewModel
import com.solbetor.mobile.garage.ui.logs.fuel.add.FirstLogModalActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FuelEfficiencyViewTest {
    /**
     * The owner exposes its LifecycleRegistry, so the test can set the lifecycle state directly
     * without an activity.
     */
    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override val lifecycle: Lifecycle get() = registry
    }

    @Test
    fun showsTheBestAndLastEconomyAndHidesWhenOneIsGone() {
        // LiveData delivers only to owners that are at least started, so the owner is resumed
        // before binding.
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val viewModel = FuelEfficiencyViewModel()
        val view = FuelEfficiencyView(RuntimeEnvironment.getApplication())
        view.bindViewModel(viewModel, owner)

        // getEconomy feeds the best row and getEfficiency the last row. Each row shows the fifth
        // field as its value and the sixth field after "Best" or "Last".
        viewModel.getEconomy().value = FuelEconomy("400", "km", "50", "L", "8.1", "L/100km")
        viewModel.getEfficiency().value = FuelEconomy("380", "km", "40", "L", "9.4", "L/100km")
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("8.1", view.findViewById<TextView>(R.id.bestFuelEconomyValue).text.toString())
        assertEquals("Best L/100km", view.findViewById<TextView>(R.id.bestFuelEconomyUnit).text.toString())
        assertEquals("9.4", view.findViewById<TextView>(R.id.lastFuelEconomyValue).text.toString())
        assertEquals("Last L/100km", view.findViewById<TextView>(R.id.lastFuelEconomyUnit).text.toString())

        // A null efficiency hides the whole view, even though the economy value is still set.
        viewModel.getEfficiency().value = null
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun theFirstLogModalClosesOnOk() {
        val activity = Robolectric.buildActivity(FirstLogModalActivity::class.java,
            FirstLogModalActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The modal's OK button finishes the activity.
        activity.findViewById<Button>(R.id.upsell_ok_button).performClick()
        assertTrue(activity.isFinishing)
    }
}
