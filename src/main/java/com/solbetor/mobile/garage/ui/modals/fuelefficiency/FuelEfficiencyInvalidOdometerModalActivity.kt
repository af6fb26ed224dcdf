/*
 * Shows a fixed invalid-odometer modal that takes no extras and whose OK button simply finishes
 * it. The button lookup runs after super.onCreate, which relies on the content view already being
 * in place by then.
 */
package com.solbetor.mobile.garage.ui.modals.fuelefficiency

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.safeSetOnClickListener
import com.google.android.material.appbar.AppBarLayout
import unnamed.LayoutIds
import unnamed.ViewIds

class FuelEfficiencyInvalidOdometerModalActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, FuelEfficiencyInvalidOdometerModalActivity::class.java)
        }
    }

    override val analyticsContext: String
        get() = "Garage"

    override val screenName: String
        get() = "fuel_efficiency_invalid_odometer_modal"

    override fun getLayoutId(): Int =
            LayoutIds.fuel_efficiency_invalid_odometer_modal_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Finishing returns the user to whichever screen launched the modal.
        val okButton = findViewById<StyledAppCompatButton>(ViewIds.ok)
        okButton.safeSetOnClickListener(null) {
            finish()
        }
    }

    /**
     * Returning null here and from getToolbar reports no app bar and no toolbar.
     */
    override fun getAppBarLayout(): AppBarLayout? {
        return null
    }

    override fun getToolbar(): Toolbar? {
        return null
    }
}
