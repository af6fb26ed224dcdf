/*
 * Provides a debug screen for faking geofence state through the injected DataManagerDelegate. A
 * switch toggles whether the geofence counts as entered, and a text field with a button sets the
 * geofence station id. Every edit to the field copies its text into stationId, but only a button
 * press parses that text and stores it. stationId is also saved and restored when the activity is
 * recreated, so the field keeps its content.
 */
package com.solbetor.mobile.profile.settings.debugtools

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.profile.IdRes
import com.solbetor.mobile.profile.LayoutRes
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject

class DebugStationPromptActivity : BaseActivity() {

    @Inject
    lateinit var dataManagerDelegate: DataManagerDelegate
    private var stationId: String? = null

    override val analyticsContext: String
        get() = "App"
    override val screenName: String?
        get() = null

    override fun getAppBarLayout(): AppBarLayout? = findViewById(IdRes.appBarLayout)

    override fun getLayoutId() = LayoutRes.activity_debug_station_prompt

    override fun getToolbar(): Toolbar = findViewById(IdRes.toolbar)

    override fun onInitializeViews() {
        super.onInitializeViews()
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write it back to the delegate.
        findViewById<SwitchCompat>(IdRes.isEnteredSwitch).isChecked = dataManagerDelegate.isGeofenceEntered()
        findViewById<SwitchCompat>(IdRes.isEnteredSwitch).setOnCheckedChangeListener { _, isChecked ->
            dataManagerDelegate.setGeofenceEntered(isChecked)
        }

        findViewById<EditText>(IdRes.geofenceStationIdText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The text is trimmed here, so an entry of "  42 " is kept as "42" and later
                // parses to 42.
                stationId = findViewById<EditText>(IdRes.geofenceStationIdText).text.toString().trim()
            }

        })

        findViewById<TypeFaceTextView>(IdRes.setStationIdButton).setOnClickListener {
            // Skip empty or non-numeric input
            stationId?.toIntOrNull()?.let {
                // Reached only for parseable input: "4a", or a field that was never edited
                // (stationId null), yields null above, so neither the delegate nor the toast is
                // touched.
                dataManagerDelegate.setGeofenceStationId(it)
                ToastFactory.INSTANCE.showToast(this@DebugStationPromptActivity, "Station Id Set", Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        stationId = savedInstanceState.getString("Station_Id")
        // Setting the text fires afterTextChanged, which reassigns stationId from the trimmed
        // field content.
        findViewById<EditText>(IdRes.geofenceStationIdText).setText(stationId ?: "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("Station_Id", stationId)
        super.onSaveInstanceState(outState)
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, DebugStationPromptActivity::class.java)
        }
    }
}
