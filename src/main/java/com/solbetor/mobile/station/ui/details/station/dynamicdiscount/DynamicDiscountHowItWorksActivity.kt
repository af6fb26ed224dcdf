/*
 * A help screen with no app bar or toolbar. It closes from either its close button or its confirm
 * button and reports which one through the activity result. It registers with ActivityCloser when
 * created and unregisters both when finishing and when destroyed, so either path removes it. The
 * feedback button is wired but does nothing.
 */
package com.solbetor.mobile.station.ui.details.station.dynamicdiscount

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts
import com.google.android.material.appbar.AppBarLayout
import unnamed.ActivityCloser

class DynamicDiscountHowItWorksActivity : BaseActivity() {
    override val analyticsContext: String
        get() = "Savings"
    override val screenName: String
        get() = "Pay_Card_Expiration_Help_Opened"
    override fun getLayoutId(): Int = StationLayouts.activityDynamicDiscountHowItWorks
    /**
     * Returning null for both the app bar and the toolbar tells the base activity this layout has
     * neither.
     */
    override fun getAppBarLayout(): AppBarLayout? = null
    override fun getToolbar(): Toolbar? = null

    override fun finish() {
        super.finish()
        ActivityCloser.unregister(this)
    }

    override fun onDestroy() {
        ActivityCloser.unregister(this)
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration happens before super.onCreate, so the activity is tracked before the base
        // setup runs.
        ActivityCloser.register(this)
        super.onCreate(savedInstanceState)
        // All three handlers are attached after super.onCreate, which is assumed to have set the
        // layout so that findViewById can locate the buttons.
        ViewUtils.setOnClick(findViewById<ImageView>(StationIds.closeButton), null, ::onClose)
        ViewUtils.setOnClick(findViewById<TextView>(StationIds.sendFeedbackButton), null, ::sendFeedback)
        ViewUtils.setOnClick(findViewById<Button>(StationIds.confirmButton), null, ::onConfirm)
    }

    private fun onClose() {
        // The result is set before finish so that it is returned to the caller; close reports
        // RESULT_CANCELED and confirm reports RESULT_OK.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun sendFeedback() {
        // Intentionally does nothing.
    }

    private fun onConfirm() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
