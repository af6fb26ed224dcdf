/*
 * Builds the page from a preference resource and wires two of its rows by key: one starts the
 * location settings activity, the other asks the hosting activity to stack the privacy page.
 */
package unnamed

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.solbetor.mobile.profile.ProfileStringIds
import com.solbetor.mobile.profile.ProfileXml
import com.solbetor.mobile.profile.settings.locationprivacy.LocationSettingsActivity

/** The settings' location-usage page: the location settings screen and the location-privacy page. */
class LocationUsageFragment : PreferenceFragmentCompat() {

    /** The host that stacks the location-privacy page over this one. */
    interface LocationUsageCallbacks {
        fun showLocationPrivacyFragment()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(ProfileXml.location_usage_preferences, rootKey)
        // A key missing from the resource leaves its row unwired; returning true marks the click
        // as handled.
        findPreference<Preference>(getString(ProfileStringIds.location_usage_settings_key))?.setOnPreferenceClickListener {
            startActivity(LocationSettingsActivity.createIntent(requireContext())); true
        }
        // A host that doesn't implement the callbacks makes the tap do nothing.
        findPreference<Preference>(getString(ProfileStringIds.location_usage_privacy_key))?.setOnPreferenceClickListener {
            (activity as? LocationUsageCallbacks)?.showLocationPrivacyFragment(); true
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = LocationUsageFragment()
    }
}
