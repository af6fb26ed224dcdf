/*
 * Shows the location-privacy preference screen from an XML resource and keeps it in step with
 * LocationPrivacyViewModel. onCreate injects dependencies, then onCreatePreferences inflates the
 * preferences and binds the tracking switch and the privacy-policy row to view-model calls.
 * onCreateView styles the root view and starts observing. After that, three LiveData streams drive
 * the UI. The loading state shows or hides a spinner dialog. An opened-policy state launches a web
 * intent for privacyUri. An enabled state of false removes the tracking and policy rows from the
 * screen.
 */
package com.solbetor.mobile.profile.settings.locationprivacy

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.profile.ProfileColors
import com.solbetor.mobile.profile.ProfileStringIds
import com.solbetor.mobile.profile.ProfileXml
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import unnamed.AnalyticsSource
import dagger.Lazy

class LocationPrivacyFragment : PreferenceFragmentCompat(), AnalyticsSource {
    @Inject
    lateinit var _viewModel: Lazy<LocationPrivacyViewModel>
    /**
     * Resolved on first access from the injected Lazy. That first access happens inside
     * onCreatePreferences, so injection must already have run.
     */
    private val viewModel by lazy { _viewModel.get() }
    /**
     * Built once on first use. It is null if the fragment has no context at that moment, and
     * because lazy keeps the result, show and dismiss then do nothing.
     */
    private val progressDialog: MaterialDialog? by lazy {
        context?.let {
            val builder = MaterialDialog.Builder(it)
            // progress(true, 0) makes the dialog an indeterminate spinner with no maximum.
            builder.progress(true, 0)
            builder.build()
        }
    }

    override val analyticsContext: String = "Settings"
    override val screenName: String = "Location_Privacy_Settings"

    @Inject
    lateinit var intentDelegate: IntentDelegate
    @Inject
    lateinit var title: String
    @Inject
    lateinit var privacyUri: String

    private fun observeViewModel() {
        viewModel.getState().observe(viewLifecycleOwner, { locationPrivacyState ->

            when (locationPrivacyState) {
                is LocationPrivacyLoadingState -> showProgress()
                is LocationPrivacyLoadedState -> hideProgress()
            }
        })

        // Only PrivacyPolicyOpenedState triggers an action; any other value is ignored.
        viewModel.getPrivacyUri().observe(viewLifecycleOwner, { privacyState ->
            when (privacyState) {
                is PrivacyPolicyOpenedState -> openPrivacyPolicy()
            }
        })

        viewModel.getEnabledState().observe(viewLifecycleOwner, { enabledState ->
            if (enabledState != null && !enabledState) {
                val parent = findPreference<Preference>(resources.getString(ProfileStringIds.location_privacy_screen_key)) as PreferenceScreen

                parent.removePreference(parent.findPreference<Preference>(resources.getString(ProfileStringIds.location_tracking_info_key)) as Preference)
                parent.removePreference(parent.findPreference<Preference>(resources.getString(ProfileStringIds.location_tracking_switch_key)) as SwitchPreference)
                parent.removePreference(parent.findPreference<Preference>(resources.getString(ProfileStringIds.privacy_policy_pref_key)) as Preference)
            }
        })
    }

    // Utility functions

    private fun showProgress() {
        progressDialog?.show()
    }

    private fun hideProgress() {
        progressDialog?.dismiss()
    }

    private fun openPrivacyPolicy() {
        // Does nothing when the fragment has no context, for example after it is detached.
        context?.let {
            it.startActivity(intentDelegate.createWebIntent(it, privacyUri.toString(), "Privacy_Policy"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate, because PreferenceFragmentCompat calls
        // onCreatePreferences from onCreate, and that reads viewModel and title.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)?.also { view ->
            view.background = ContextCompat.getDrawable(view.context, ProfileColors.settings_background)

            // Replaces the layout params so the preference list fills its container in both
            // directions.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            observeViewModel()
        }
    }

    override fun setDivider(divider: Drawable?) {
        // Ignores the requested divider and always installs a transparent one, so no divider line
        // is drawn between rows.
        super.setDivider(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(ProfileXml.location_privacy_preferences)

        // Any click on the switch calls enableLocationTracking, whatever the new checked value is.
        // Returning true marks the click as handled.
        findPreference<Preference>(getString(ProfileStringIds.location_tracking_switch_key))!!.setOnPreferenceClickListener {
            viewModel.enableLocationTracking()

            true
        }

        // The initial checked state is read once from the view model when the preferences are
        // created.
        findPreference<SwitchPreference>(getString(ProfileStringIds.location_tracking_switch_key))!!.isChecked = viewModel.isLocationTrackingEnabled()

        findPreference<Preference>(getString(ProfileStringIds.privacy_policy_pref_key))!!.apply {
            // The qualified this picks the injected title string rather than the Preference's own
            // title property.
            setTitle(this@LocationPrivacyFragment.title)

            setOnPreferenceClickListener {
                // The Boolean returned by the view model becomes the click-handled result.
                viewModel.openPrivacyPolicy()
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): LocationPrivacyFragment {
            return LocationPrivacyFragment()
        }
    }
}
