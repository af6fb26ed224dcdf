/*
 * Shows one recall's details. The recall is picked by the recall and vehicle ids that createIntent
 * puts in the intent. On start, the presenter loads the recall and drives the view: it toggles
 * loading and content, fills the title, date and summary, wires the dismiss button and may ask for
 * a confirmation dialog. The outcome is reported as the activity result: RESULT_OK from
 * finishDismissed, RESULT_CANCELED from finishCancelled. The presenter is released when the
 * activity is destroyed.
 */
package com.solbetor.mobile.garage.ui.recalls.recalldetails

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.ui.views.TypeFaceTextView
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import unnamed.AnalyticsSource
import unnamed.ColorIds
import unnamed.LayoutIds3
import unnamed.StringIds2
import unnamed.ViewIds3

class RecallDetailsActivity: BaseActivity(), RecallDetailsView {
    companion object {
        /**
         * The extra keys must match the ones read in onInitializeViews, or loading is skipped.
         */
        fun createIntent(context: Context, recallId: String, vehicleId: String):Intent {
            return Intent(context, RecallDetailsActivity::class.java).apply {
                putExtra("recall_id", recallId)
                putExtra("vehicle_id", vehicleId)
            }
        }
    }

    @Inject
    lateinit var presenter: RecallDetailsPresenter

    /**
     * Built lazily on the first showConfirmDialog, then reused. Only the positive button has a
     * callback, which forwards to presenter.confirmDismiss. The negative button just closes the
     * dialog.
     */
    private val confirmDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .content(getString(StringIds2.recall_confirm_dismiss))
            .positiveColor(ContextCompat.getColor(this, ColorIds.garage_recall_confirm_dismiss))
            .positiveText(StringIds2.dont_care)
            .onPositive { _, _ -> presenter.confirmDismiss() }
            .negativeText(StringIds2.cancel)
            .build()
    }

    override fun getLayoutId(): Int = LayoutIds3.activity_recall_details

    override fun onInitializeViews() {
        super.onInitializeViews()

        // If the extras or vehicle_id are missing, loadRecall is never called and the screen keeps
        // its layout state. A missing recall_id is passed on as null.
        intent?.extras?.let { extras ->
            extras.getString("vehicle_id")?.let { vehicleId ->
                presenter.loadRecall(extras.getString("recall_id"), vehicleId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter drop what it holds once the activity is gone. Nothing prevents it
        // from calling the view before this point.
        presenter.release()
    }

    override fun finishCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun finishDismissed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override val screenName = "Recalls_Details"

    override val analyticsContext = "Garage"

    override fun getAnalyticsSource(): AnalyticsSource = asActivity()

    fun asActivity(): RecallDetailsActivity = this

    /**
     * Unlike the failed-lookup screen, this one gives its toolbar and app bar to the base class.
     */
    override fun getToolbar(): Toolbar? = findViewById<Toolbar>(ViewIds3.vToolbar)

    override fun getAppBarLayout(): AppBarLayout? = findViewById<AppBarLayout>(ViewIds3.vAppBar)

    override fun bindDismissClick() {
        // Wired only when the presenter calls bindDismissClick. A tap goes to
        // dismissRecallClicked, which can lead to showConfirmDialog.
        ViewUtils.onClick(findViewById<TextView>(ViewIds3.vRecallDismissButton), null, presenter::dismissRecallClicked)
    }

    override fun showRecallTitle(title: String) {
        findViewById<TypeFaceTextView>(ViewIds3.recallTitle).text = title
    }

    override fun showRecallDate(date: String) {
        findViewById<TextView>(ViewIds3.recallDate).text = date
    }

    override fun showRecallSummary(summary: String) {
        findViewById<TextView>(ViewIds3.recallDescription).text = summary
    }

    override fun showConfirmDialog() {
        confirmDialog.show()
    }

    override fun showErrorMessage() {
        // Shown as a long toast. The screen stays open, so closing it is up to the presenter.
        ToastFactory.INSTANCE.showToast(this, StringIds2.failed_retrieve_recall_info, Toast.LENGTH_LONG)
    }

    /**
     * The loader and the scroll content are switched as a pair, so only one is visible at a time.
     * showContent reverses the pair.
     */
    override fun showLoading() {
        ViewUtils.show(findViewById<ProgressBar>(ViewIds3.vLoader))
        ViewUtils.hide(findViewById<ScrollView>(ViewIds3.vContentScrollView))
    }

    override fun showContent() {
        ViewUtils.hide(findViewById<ProgressBar>(ViewIds3.vLoader))
        ViewUtils.show(findViewById<ScrollView>(ViewIds3.vContentScrollView))
    }
}
