/*
 * Informational fuel-efficiency modal that records, through the injected DataManagerDelegate, that
 * the info modal has been shown each time it is created. It gives BaseActivity its layout, the app
 * bar and its own toolbar. On finishing, it also passes itself to ActivityCloser after the normal
 * finish.
 */
package com.solbetor.mobile.garage.ui.modals.fuelefficiency

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.google.android.material.appbar.AppBarLayout

import javax.inject.Inject

import unnamed.ActivityCloser
import unnamed.LayoutIds3
import unnamed.ViewIds3

class FuelEfficiencyInfoModalActivity : BaseActivity() {

    override val screenName: String = "fuel_efficiency_info_modal"
    override val analyticsContext: String = "Garage"

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate

    override fun getLayoutId(): Int =
            LayoutIds3.activity_fuel_efficiency_info_modal

    override fun getAppBarLayout(): AppBarLayout {
        return findViewById(ViewIds3.app_bar)
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(ViewIds3.garage_fuel_efficiency_info_modal_toolbar)
    }

    override fun finish() {
        super.finish()
        // ActivityCloser runs after super.finish on every finish route, including default back
        // handling that calls finish.
        ActivityCloser.close(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is set on every creation, including recreation, so merely opening the modal
        // counts as shown.
        dataManagerDelegate.infoModalShown = true
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, FuelEfficiencyInfoModalActivity::class.java)
        }
    }
}
