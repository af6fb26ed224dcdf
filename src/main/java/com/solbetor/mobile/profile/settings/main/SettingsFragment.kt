/*
 * Inflates the settings preference tree and wires its rows by key. Four rows each start an
 * activity from an Intent built with the fragment's context. The location row instead asks the
 * host activity, if it implements Listener, to show the location-usage page. Every click handler
 * returns true to mark the click handled.
 */
package com.solbetor.mobile.profile.settings.main

import android.content.Intent
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import com.solbetor.mobile.profile.ProfileStringIds
import com.solbetor.mobile.profile.ProfileXml
import com.solbetor.mobile.profile.settings.aboutgasbuddy.AboutSolbeTorActivity
import com.solbetor.mobile.profile.settings.findgas.FindGasSettingsActivity
import com.solbetor.mobile.profile.settings.notifications.NotificationsActivity
import com.solbetor.mobile.garage.ui.settings.VehiclesDrivingSettingsActivity

/** The main settings page: one row per settings screen; the location row opens the location-usage page. */
class SettingsFragment : PreferenceFragmentCompat() {

    /** The host that shows the settings pages stacked in its container. */
    interface Listener {
        fun showLocationUsageFragment()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(ProfileXml.settings_preferences, rootKey)
        open(ProfileStringIds.settings_notifications_key) { NotificationsActivity.createIntent(it) }
        open(ProfileStringIds.settings_find_gas_key) { FindGasSettingsActivity.createIntent(it) }
        open(ProfileStringIds.settings_vehicles_driving_key) { VehiclesDrivingSettingsActivity.newIntent(it) }
        open(ProfileStringIds.settings_about_key) { AboutSolbeTorActivity.createIntent(it) }
        // If the host is not a Listener, the tap is swallowed: the click still reports handled,
        // but nothing opens.
        findPreference<androidx.preference.Preference>(getString(ProfileStringIds.settings_location_key))
            ?.setOnPreferenceClickListener { (activity as? Listener)?.showLocationUsageFragment(); true }
    }

    /**
     * Looks the row up by its key string. A key missing from the XML makes findPreference return
     * null, so that row simply gets no click handler.
     */
    private fun open(keyId: Int, intent: (android.content.Context) -> Intent) {
        findPreference<androidx.preference.Preference>(getString(keyId))
            ?.setOnPreferenceClickListener { startActivity(intent(requireContext())); true }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SettingsFragment()
    }
}
