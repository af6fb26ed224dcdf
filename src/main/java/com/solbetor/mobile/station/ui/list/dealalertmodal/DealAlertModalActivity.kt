/*
 * Shows a modal whose title, body and button label all come from the payload of a
 * DealAlertModalFeature, and closes when that button is tapped. The activity registers itself with
 * ActivityCloser before super.onCreate and calls ActivityCloser.close after each finish, so the
 * closer is told of both its start and its end. The feature must be assigned before
 * onInitializeViews reads it.
 */
package com.solbetor.mobile.station.ui.list.dealalertmodal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.solbetor.mobile.common.feature.DealAlertModalFeature
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import unnamed.ActivityCloser

class DealAlertModalActivity : BaseActivity() {

    /**
     * This has no initializer, so reading it in onInitializeViews before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dealAlertModalFeature: DealAlertModalFeature
    private val analyticsContextName: String = "Stations_List"
    private val screenNameTag: String = "Station_List_Deal_Alert_Modal"

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, DealAlertModalActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration comes before super.onCreate, so it is already in place when base-class
        // setup runs.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
    }

    override val analyticsContext: String
        get() = analyticsContextName

    override fun getLayoutId(): Int {
        return StationLayouts.activityDealAlertModal
    }

    override val screenName: String
        get() = screenNameTag

    override fun onInitializeViews() {
        super.onInitializeViews()

        val title: TextView = findViewById(StationIds.titleText)
        title.text = dealAlertModalFeature.payload.title

        val message: TextView = findViewById(StationIds.bodyText)
        message.text = dealAlertModalFeature.payload.body

        // The closeButton view serves as the continue button, and its label is the payload's cta.
        val continueButton: Button = findViewById(StationIds.closeButton)
        continueButton.text = dealAlertModalFeature.payload.cta

        // No unbinder is passed here, unlike in the other modals. Tapping calls finish directly
        // rather than going through onBackPressed.
        ViewUtils.setClickListener(findViewById<Button>(StationIds.closeButton), null) {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // close runs after super.finish, so each call to this finish, including the button's,
        // reaches ActivityCloser.
        ActivityCloser.close(this)
    }
}
