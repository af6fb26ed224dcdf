package com.solbetor.mobile.garage.ui.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.solbetor.mobile.analytics.events.MyCarExportDrivesEvent
import com.solbetor.mobile.analytics.events.MyCarExportFuelLogsEvent
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.garage.ExportMode
import com.solbetor.mobile.common.utils.AppUtils
import com.solbetor.mobile.garage.ui.settings.exportlogs.ExportLogsActivity
import unnamed.AnalyticsEvent
import unnamed.AnalyticsSource
import unnamed.R

/**
 * The My Car preferences (the drawer's "My car preferences"): the exports the My_Car analytics events name. The fuel
 * logs' export shows where there is a garage (not Australia), the drives' while drives are recorded, as in the
 * vehicles and driving settings; a row tracks its event and opens the export in its mode.
 */
class MyCarSettingsFragment : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.my_car_settings, rootKey)
        val source = requireActivity() as AnalyticsSource
        row(R.string.my_car_export_fuel_logs_key, AppUtils().currentCountry().twoCharCode != "AU",
            MyCarExportFuelLogsEvent(source, "Settings_Button"), ExportMode.FUEL_LOGS)
        row(R.string.my_car_export_drives_key, ServiceLocator.get().drivesDelegate().isOptedIn(),
            MyCarExportDrivesEvent(source, "Settings_Button"), ExportMode.DRIVES)
    }

    private fun row(keyId: Int, visible: Boolean, event: AnalyticsEvent, mode: ExportMode) {
        val row = findPreference<Preference>(getString(keyId)) ?: return
        row.isVisible = visible
        row.setOnPreferenceClickListener {
            ServiceLocator.get().analyticsDelegate.track(event)
            startActivity(ExportLogsActivity.createIntent(requireContext(), mode))
            true
        }
    }
}
