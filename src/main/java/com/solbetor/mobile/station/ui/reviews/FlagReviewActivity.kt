/*
 * Shows a modal that asks the user to confirm flagging a review and reports the choice back to the
 * screen that opened it. The review id and a transition name arrive as extras, and they are saved
 * and restored under the same keys. Yes and cancel both leave through onBackPressed, which swaps
 * the close icon for the chosen state. finish then sets the result: RESULT_OK with the review id
 * after yes, otherwise RESULT_CANCELED.
 */
package com.solbetor.mobile.station.ui.reviews

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.station.R

class FlagReviewActivity : BaseActivity() {
    private var reviewId: Int = 0
    private var transitionName: String? = null
    /**
     * Set only by the yes button, and read on exit to pick both the close icon and the result.
     */
    private var yesClicked: Boolean = false
    override val analyticsContext = "FLAG_REVIEW_MODAL"

    override val screenName = "Flag_Review_Modal"

    override fun getSimpleMessageContainerId() = R.id.nav_pending_changes

    override fun getLayoutId() = R.layout.layout_flag_review_landing

    override fun onConnectViews() {
        super.onConnectViews()
        viewUnbinder.add(findViewById<ImageView>(R.id.close), findViewById(R.id.yes), findViewById(R.id.cancel))

        ViewUtils.clicks(findViewById<StyledAppCompatButton>(R.id.yes), viewUnbinder, ::onYesClicked)
        ViewUtils.clicks(findViewById<TextView>(R.id.cancel), viewUnbinder, ::onCancelClicked)
        // The close icon takes the transition name passed in ARG_TRANSITION_NAME; a null name
        // leaves it without a shared-element name.
        ViewCompat.setTransitionName(findViewById<ImageView>(R.id.close), transitionName)
    }

    fun onCancelClicked() {
        onBackPressed()
    }

    fun onYesClicked() {
        // This must be set before onBackPressed, so that the icon swap and finish both see the
        // confirmed choice.
        yesClicked = true
        onBackPressed()
    }

    override fun onLoadArguments(extras: Bundle?) {
        super.onLoadArguments(extras)
        extras?.apply {
            reviewId = getInt("ARG_REVIEW_ID")
            transitionName = getString("ARG_TRANSITION_NAME")
        }
    }

    /**
     * Writes the same keys that onLoadArguments reads, so a recreated screen keeps its review id
     * and transition name.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("ARG_REVIEW_ID", reviewId)
        outState.putString("ARG_TRANSITION_NAME", transitionName)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        reviewId = savedInstanceState.getInt("ARG_REVIEW_ID")
        transitionName = savedInstanceState.getString("ARG_TRANSITION_NAME")
    }

    override fun onBackPressed() {
        if (yesClicked) {
            // The icon is changed before super.onBackPressed starts the exit, so the exit shows
            // the chosen state.
            findViewById<ImageView>(R.id.close).setImageResource(R.drawable.ic_x_black)
        } else {
            findViewById<ImageView>(R.id.close).setImageResource(R.drawable.ic_x_light)
        }
        super.onBackPressed()
    }

    override fun finish() {
        if (yesClicked) {
            // The caller gets the review id back only after confirmation; cancel or back yields
            // RESULT_CANCELED with no data.
            setResult(Activity.RESULT_OK, Intent().also {
                it.putExtra("ARG_REVIEW_ID", reviewId)
            })
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        super.finish()
    }

    override fun finishAfterTransition() {
        // Unlike finish, this always reports RESULT_OK and instead passes the yes choice as a
        // boolean under ARG_DID_USER_CLICKED_YES.
        setResult(Activity.RESULT_OK, Intent().also {
            it.putExtra("ARG_DID_USER_CLICKED_YES", yesClicked)
        })
        super.finishAfterTransition()
    }
}
