/*
 * Runs the modal that asks the user to confirm cancelling a membership and reports the outcome to
 * whoever started it. onCreate forwards the two button clicks to the view model, then watches the
 * view model's events, then its view state. A Dismissed event returns RESULT_CANCELED and a
 * Confirmed event returns RESULT_OK, and each closes the screen. Callers build the launch intent
 * with createIntent. ActivityCloser is called before super.onCreate and after super.finish.
 */
package com.solbetor.mobile.savings.modals.cancelmembership

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds
import java.util.ArrayList
import javax.inject.Inject
import unnamed.ActivityCloser
import dagger.Lazy

class CancelMembershipConfirmationModalActivity : BaseActivity() {

    companion object {
        private const val SELECTED_REASONS = "selectedReasons"
        private const val FREE_FORM_TEXT = "freeFormText"

        private const val ANALYTICS_CONTEXT = "Savings"
        private const val SCREEN_NAME = "Pay_Membership_Confirm_Cancel_Modal"

        /**
         * Packs the chosen reasons and the optional free text as extras under the two keys above;
         * a null freeFormText is stored as a null extra.
         */
        fun createIntent(context: Context, selectedReasons: ArrayList<String>, freeFormText: String?): Intent {
            val intent = Intent(context, CancelMembershipConfirmationModalActivity::class.java)
            intent.putStringArrayListExtra(SELECTED_REASONS, selectedReasons)
            intent.putExtra(FREE_FORM_TEXT, freeFormText)
            return intent
        }
    }

    @Inject
    lateinit var lazyViewModel: Lazy<CancelMembershipViewModel>
    /**
     * Resolved from the injected Lazy only on first access, which happens in observeEvents after
     * super.onCreate has returned.
     */
    private val viewModel by lazy { lazyViewModel.get() }

    @Inject
    lateinit var intentDelegate: IntentDelegate

    override val analyticsContext: String = ANALYTICS_CONTEXT
    override val screenName: String = SCREEN_NAME
    override fun getLayoutId() = LayoutIds.activity_cancel_membership_confirmation_modal

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.beforeCreate(this)
        super.onCreate(savedInstanceState)
        bindButtons()
        observeEvents()
        bindInfoText()
    }

    override fun finish() {
        super.finish()
        ActivityCloser.onFinish(this)
    }

    private fun observeEvents() {
        // Observing with this activity as lifecycle owner ties delivery to the activity's
        // lifecycle. Null events and any event other than the three handled below are ignored.
        viewModel.getEvents().observe(this, Observer {
            if (it != null) {
                if (it == CancelEvent.Dismissed) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else if (it == CancelEvent.NeverMind) {
                    showErrorToast()
                } else if (it is CancelEvent.Confirmed) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }

    private fun bindButtons() {
        // Drops any subscriptions already held in disposablesBag before the two click bindings are
        // added to it.
        disposablesBag.clear()
        ViewUtils.bindClicks(findViewById<Button>(ViewIds.confirmButton), disposablesBag) {
            viewModel.onConfirmClicked()
        }
        ViewUtils.bindClicks(findViewById<Button>(ViewIds.neverMindButton), disposablesBag) {
            viewModel.onNeverMindClicked()
        }
    }

    private fun bindInfoText() {
        // Only the three fields the message needs are kept, and distinctUntilChanged skips
        // repeats. A state update that changes some other field therefore leaves the text alone.
        viewModel.viewState.map {
            Triple(it.subValue, it.expirationDate, it.freeMonthNotYetPaid)
        }.distinctUntilChanged().observe(this, Observer {
            it?.let { (subValue, expirationDate, freeMonthNotYetPayed) ->
                if (freeMonthNotYetPayed) {
                    findViewById<TextView>(ViewIds.infoText).text = getString(StringIds.cancel_membership_info_free_month, subValue, expirationDate)
                } else {
                    findViewById<TextView>(ViewIds.infoText).text = getString(StringIds.cancel_membership_info, subValue, expirationDate)
                }
            }

        })
    }

    private fun showErrorToast() {
        // Shows the cancel error message as a long toast.
        ToastFactory.INSTANCE.showToast(this, StringIds.cancel_membership_error, Toast.LENGTH_LONG)
    }
}
