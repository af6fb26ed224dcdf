/*
 * Shows the drives score explanation layout supplied through getLayoutId, logs a button-sourced
 * explanation event when created and sends the back button to onBackPressed. Callers open it
 * through createIntent.
 */
package com.solbetor.mobile.trips.drivesinfo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.solbetor.mobile.analytics.events.DrivesScoreExplanationEvent
import com.solbetor.mobile.common.ui.BaseActivity
import javax.inject.Inject
import unnamed.AnalyticsDelegate
import unnamed.LayoutIds
import unnamed.ViewIds

class DrivesInfoScreenActivity : BaseActivity() {

    @Inject
    lateinit var analyticsDelegate: AnalyticsDelegate

    override fun getLayoutId() = LayoutIds.activity_drives_info_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, so recreating the activity, for example on rotation, logs the
        // event again.
        analyticsDelegate.track(DrivesScoreExplanationEvent(this, "Button"))
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        findViewById<ImageView>(ViewIds.gb_button_back).setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The analytics context and the screen name differ in letter case, and each keeps its own
     * exact value.
     */
    override val analyticsContext = "Drives_Info_Screen"

    override val screenName = "drives_info_screen"

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, DrivesInfoScreenActivity::class.java)
        }
    }
}
