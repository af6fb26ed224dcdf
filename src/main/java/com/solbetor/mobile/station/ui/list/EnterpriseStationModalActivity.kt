/*
 * Shows a full-screen enterprise station modal whose only wired control is a close icon. Tapping
 * it goes through onBackPressed. The result reported to the caller depends on how the activity
 * closes: a plain finish sets RESULT_CANCELED, and a transition finish sets RESULT_OK.
 */
package com.solbetor.mobile.station.ui.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.StationLayouts

class EnterpriseStationModalActivity : BaseActivity() {

    private val analyticsContextName: String = "Enterprise_Station_Modal"
    private val screenNameTag: String = "Enterprise_Station_Modal"

    companion object {
        /**
         * Builds an explicit intent with no extras, so the screen needs no input data.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, EnterpriseStationModalActivity::class.java)
    }

    override val analyticsContext: String
        get() = analyticsContextName

    override fun getLayoutId(): Int {
        return StationLayouts.activityEnterpriseStationModal
    }

    override val screenName: String
        get() = screenNameTag

    override fun onConnectViews() {
        super.onConnectViews()

        // The listener is registered together with the viewUnbinder supplied by the base class.
        ViewUtils.setClickListener(findViewById(StationIds.closeIcon), viewUnbinder) {
            goBack()
        }
    }

    override fun finish() {
        setResult(Activity.RESULT_CANCELED)
        super.finish()
    }

    override fun finishAfterTransition() {
        // The empty Intent gives the caller non-null result data along with RESULT_OK.
        setResult(Activity.RESULT_OK, Intent())
        super.finishAfterTransition()
    }

    private fun goBack() {
        onBackPressed()
    }
}
