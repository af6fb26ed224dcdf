/*
 * Runs a screen with location and notification checkboxes, a close button and an enable button,
 * all driven by DiscountNotificationViewModel. onCreate wires click listeners that pass each tap
 * to the view model, then starts observing its state and events LiveData. onResume calls refresh,
 * so the view model can re-evaluate whenever the user comes back, including from a settings screen
 * this activity opened. State emissions restyle and hide the checkboxes. Events either close the
 * activity or open a SettingsNavigator screen.
 */
package com.solbetor.mobile.station.ui.details.station.dynamicdiscount.notifications

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.AnimatorHelper
import com.solbetor.mobile.common.utils.SettingsNavigator
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.DrawableRes
import com.solbetor.mobile.station.StationColors
import com.solbetor.mobile.station.StationIds.ALLOW_LOCATION_TEXT
import com.solbetor.mobile.station.StationIds.ALLOW_NOTIFICATIONS_TEXT
import com.solbetor.mobile.station.StationIds.CLOSE_BUTTON
import com.solbetor.mobile.station.StationIds.ENABLE_BUTTON
import com.solbetor.mobile.station.StationIds.FIRST_RATINGS_TEXT
import com.solbetor.mobile.station.StationIds.LOCATION_CHECKBOX
import com.solbetor.mobile.station.StationIds.NOTIFICATION_CHECKBOX
import com.solbetor.mobile.station.StationIds.PLAY_SOUND_NO_CONNECTION_TEXT
import com.solbetor.mobile.station.StationIds.SECOND_RATINGS_TEXT
import com.solbetor.mobile.station.StationIds.TAP_BUTTON
import com.solbetor.mobile.station.StationLayouts
import com.solbetor.mobile.station.StringRes
import javax.inject.Inject
import unnamed.ActivityCloser
import dagger.Lazy

/**
 * Turns off lint's NewApi check for every member of this class, such as the buttonTintList setter
 * used below.
 */
@SuppressLint("NewApi")
class DiscountNotificationActivity : BaseActivity() {

    @Inject
    lateinit var lazyViewModel: Lazy<DiscountNotificationViewModel>
    /**
     * Caches the result of the first get. The first read happens in observeState during onCreate,
     * so lazyViewModel must be injected by then.
     */
    private val viewModel: DiscountNotificationViewModel by lazy {
        lazyViewModel.get()
    }

    override val analyticsContext: String get() = "Savings"

    override fun getLayoutId(): Int = StationLayouts.DISCOUNT_NOTIFICATION_ACTIVITY

    override val screenName: String get() = "Dynamic_Discount_deals_notification_permission"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Listeners are attached before observation starts. Both observers are bound to this
        // activity's lifecycle, so LiveData delivers updates only while the activity is started
        // and drops the observers when it is destroyed.
        super.onCreate(savedInstanceState)
        setupClickListeners()
        observeState()
        observeEvents()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from any settings screen opened below. This
        // lets the view model pick up changes the user made there.
        refreshViewModel()
    }

    private fun setupClickListeners() {
        val locationToggle = findViewById<CheckBox>(LOCATION_CHECKBOX)
        val notificationToggle = findViewById<CheckBox>(NOTIFICATION_CHECKBOX)

        // Taps go straight to the view model without reading the checkbox's own checked flag. The
        // checkbox's look is set again from state in observeState.
        locationToggle.setOnClickListener {
            viewModel.onLocationToggled()
        }

        notificationToggle.setOnClickListener {
            viewModel.onNotificationToggled()
        }
        findViewById<ImageView>(CLOSE_BUTTON).setOnClickListener {
            viewModel.onCloseClicked()
        }
        findViewById<AppCompatButton>(ENABLE_BUTTON).setOnClickListener {
            viewModel.onEnableClicked()
        }
    }

    private fun refreshViewModel() {
        viewModel.refresh()
    }

    private fun observeEvents() {
        viewModel.events.observe(this, Observer {
            // Null emissions are ignored.
            it?.let { event ->
                when (event) {
                    is CloseEvent -> {
                        ActivityCloser.prepareClose(this)
                        finish()
                    }
                    is OpenAppSettingsEvent -> openAppNotificationSettings()
                    is OpenSystemPermissionEvent -> openSystemPermissionSettings()
                    is OpenChannelSettingsEvent -> openNotificationChannelSettings()
                    is OpenLocationPermissionEvent -> openLocationPermissionSettings()
                }
            }
        })
    }

    private fun observeState() {
        viewModel.state.observe(this, Observer {
            it?.let {
                // Each emission restyles both checkboxes as either selected or unselected, so
                // their look follows the latest state and not the tap that caused it.
                if (it.isLocationUnselected()) {
                    styleLocationUnselected()
                } else {
                    styleLocationSelected()
                }

                if (it.isNotificationUnselected()) {
                    styleNotificationUnselected()
                } else {
                    styleNotificationSelected()
                }

                // The extra helper styling across the whole screen runs only on emissions that ask
                // for it, and it can run again on later emissions.
                if (it.shouldUpdateCheckboxes()) {
                    applyCheckboxStyles()
                }

                // This file hides these checkboxes but never shows them again. A checkbox hidden
                // by one emission stays hidden for the rest of this activity's life.
                if (!it.isLocationVisible()) {
                    ViewUtils.hide(findViewById<CheckBox>(LOCATION_CHECKBOX))
                }
                if (!it.isNotificationVisible()) {
                    ViewUtils.hide(findViewById<CheckBox>(NOTIFICATION_CHECKBOX))
                }

            }
        })
    }

    private fun openAppNotificationSettings() {
        SettingsNavigator.openAppNotificationSettings(this)
    }

    private fun openNotificationChannelSettings() {
        // Passes the channel id read from string resources. It has to match the id the
        // notification channel was created with for the right channel page to open.
        SettingsNavigator.openNotificationChannelSettings(this, getString(StringRes.NOTIFICATION_CHANNEL_ID))
    }

    private fun openSystemPermissionSettings() {
        SettingsNavigator.openSystemPermissionSettings(this)
    }

    private fun openLocationPermissionSettings() {
        // Passes the fixed key LOCATION_PERMISSION to the navigator's generic permission-settings
        // call.
        SettingsNavigator.openPermissionSettings(this, "LOCATION_PERMISSION")
    }

    private fun styleNotificationUnselected() {
        val checkBox = findViewById<CheckBox>(NOTIFICATION_CHECKBOX)
        checkBox.setTypeface(Typeface.DEFAULT)
        checkBox.setButtonDrawable(ContextCompat.getDrawable(this, DrawableRes.CHECKBOX_UNSELECTED))
        // The unselected styles set a tint. The selected styles clear buttonTintList.
        checkBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(this, StationColors.CHECKBOX_UNSELECTED_TINT))
    }

    /**
     * Applies the same steps as styleNotificationUnselected to the location checkbox.
     */
    private fun styleLocationUnselected() {
        val checkBox = findViewById<CheckBox>(LOCATION_CHECKBOX)
        checkBox.setTypeface(Typeface.DEFAULT)
        checkBox.setButtonDrawable(ContextCompat.getDrawable(this, DrawableRes.CHECKBOX_UNSELECTED))
        checkBox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(this, StationColors.CHECKBOX_UNSELECTED_TINT))
    }

    private fun styleNotificationSelected() {
        val checkBox = findViewById<CheckBox>(NOTIFICATION_CHECKBOX)
        checkBox.setTypeface(Typeface.DEFAULT_BOLD)
        checkBox.setButtonDrawable(ContextCompat.getDrawable(this, DrawableRes.CHECKBOX_SELECTED))
        // Null removes the tint set by the unselected style, so the selected drawable keeps its
        // own colours.
        checkBox.buttonTintList = null
    }

    private fun styleLocationSelected() {
        val checkBox = findViewById<CheckBox>(LOCATION_CHECKBOX)
        checkBox.setTypeface(Typeface.DEFAULT_BOLD)
        checkBox.setButtonDrawable(ContextCompat.getDrawable(this, DrawableRes.CHECKBOX_SELECTED))
        checkBox.buttonTintList = null
    }

    private fun applyCheckboxStyles() {
        // The first call covers the close button, both checkboxes and their texts. The second
        // covers the enable button, the tap image and both ratings texts.
        AnimatorHelper.styleCheckboxes(
            findViewById<ImageView>(CLOSE_BUTTON),
            findViewById<CheckBox>(NOTIFICATION_CHECKBOX),
            findViewById<CheckBox>(LOCATION_CHECKBOX),
            findViewById<TextView>(ALLOW_NOTIFICATIONS_TEXT),
            findViewById<TextView>(ALLOW_LOCATION_TEXT),
            findViewById<TextView>(PLAY_SOUND_NO_CONNECTION_TEXT)
        )

        AnimatorHelper.styleCheckboxButton(
            findViewById<AppCompatButton>(ENABLE_BUTTON),
            findViewById<ImageView>(TAP_BUTTON),
            findViewById<TextView>(FIRST_RATINGS_TEXT),
            findViewById<TextView>(SECOND_RATINGS_TEXT)
        )
    }

    companion object {
        /**
         * The intent carries no extras, so the screen takes all of its data from the view model.
         */
        fun createIntent(context: Context) = Intent(context, DiscountNotificationActivity::class.java)
    }
}
