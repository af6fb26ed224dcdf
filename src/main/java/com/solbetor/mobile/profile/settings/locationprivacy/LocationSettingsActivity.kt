/*
 * Hosts the location settings screen. It supplies the layout and analytics names that BaseActivity
 * asks for and puts the localized title in the action bar once the views are initialized.
 * createIntent builds the explicit intent that starts this activity.
 */
package com.solbetor.mobile.profile.settings.locationprivacy

import android.content.Context
import android.content.Intent
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.profile.LayoutRes
import com.solbetor.mobile.profile.ProfileStringIds

class LocationSettingsActivity : BaseActivity() {
    override val analyticsContext: String = "Settings"
    override val screenName: String = "Location_Setting"
    override fun getLayoutId(): Int = LayoutRes.activity_location_settings

    override fun onInitializeViews() {
        super.onInitializeViews()
        supportActionBar?.setTitle(getString(ProfileStringIds.location_settings_title))
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LocationSettingsActivity::class.java)
        }
    }
}
