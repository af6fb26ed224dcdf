/*
 * Runs a membership-cancellation survey on top of SurveyActivity, using a view model obtained
 * through viewModelLazy. onInitializeViews sets the fixed texts and caches the latest membership
 * summary. It also swaps in expiration details once the view state reports showConfirmation.
 * observeNavigation turns view model events into a win-back screen, a confirmation screen started
 * with request code 1888, or a toast on Finish. When that confirmation screen comes back with
 * RESULT_OK, onActivityResult asks the view model to refresh.
 */
package com.solbetor.mobile.savings.manage.membership.survey

import android.content.Context
import android.content.Intent
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.savings.R
import com.solbetor.ui.survey.SurveyActivity
import com.solbetor.ui.survey.SurveyViewModel
import dagger.Lazy

class CancelMembershipSurveyActivity : SurveyActivity<CancelMembershipViewModel>() {

    /**
     * Must be assigned before viewModel is first read; the lazy delegate then calls get() once and
     * keeps that instance for the activity's lifetime.
     */
    lateinit var viewModelLazy: Lazy<CancelMembershipViewModel>
    override val viewModel by lazy {
        viewModelLazy.get()
    }

    private lateinit var membershipSummary: MembershipSummary

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // returning from a confirmed cancellation
        if (requestCode == 1888 && resultCode == RESULT_OK) {
            viewModel.refresh()
        }
    }

    override fun onInitializeViews() {
        super.onInitializeViews()

        setToolbarTitle(getString(R.string.sure_to_cancel))
        setTitleText(getString(R.string.cancel_survey_subtitle))
        setPrimaryCtaText(getString(R.string.sure_to_cancel))
        setSubtitleText(getString(R.string.generic_survey_subtitle_text))

        // Null summaries are skipped, so membershipSummary always holds the most recent non-null
        // summary.
        viewModel.getMembershipSummaryState().observe(this, Observer {
            it?.let {
                membershipSummary = it
            }
        })
        // The confirmation branch reads membershipSummary, so a summary must arrive before
        // isShowConfirmation turns true. distinctUntilChanged runs after map, so repeats are
        // filtered on showConfirmation alone.
        viewModel.state.map(SurveyViewModel.SurveyViewState::showConfirmation).distinctUntilChanged().observe(this, Observer {
            if (it == true) {
                // isPlus chooses the plus or classic label, and the same string is reused in all
                // three texts below.
                val membershipTypeString = getString(if (membershipSummary.isPlus) R.string.plus else R.string.classic)
                val membershipSubtitle = getString(R.string.delete_membership_expiration_message, membershipTypeString)
                setTitleText(membershipSubtitle)

                val membershipExpirationText = getString(R.string.cancel_memebership_expiration_details, membershipSummary.expirationDate, membershipTypeString,
                        membershipSummary.renewalDate, membershipSummary.expirationDate)
                setSubtitleText(membershipExpirationText)

                // Each time showConfirmation changes to true, another TextView is appended;
                // distinctUntilChanged only stops consecutive true values from adding more.
                addContentView(TextView(this, null, 0, R.style.SurveyBodyText).apply {
                    text = getString(R.string.cancel_membership_benefit_loss_message, membershipTypeString, membershipSummary.membershipName)
                    ViewUtils.applyTextColor(this, this@CancelMembershipSurveyActivity, R.color.do_not_save_link)
                })
            }
        })

        observeNavigation()
    }

    private fun observeNavigation() {
        viewModel.events.observe(this, Observer { event ->
            event?.let {
                when (it) {
                    is SurveyViewModel.ViewEvent.ShowWinBackModal -> {
                        startActivity(intentDelegate.createWinBackIntent(this, it.isRsaNotNeeded))
                    }
                    is SurveyViewModel.ViewEvent.ShowConfirmationModal -> {
                        // The request code 1888 must match the check in onActivityResult, or a
                        // confirmed cancellation will not trigger refresh.
                        startActivityForResult(intentDelegate.createCancelConfirmationIntent(this, it.selectedReasons, it.freeFormText), 1888)
                    }
                    SurveyViewModel.ViewEvent.Finish -> {
                        // This branch only shows the toast; it starts no navigation of its own.
                        ToastFactory.INSTANCE.showToast(this, R.string.membership_request_submitted, Toast.LENGTH_LONG)
                    }
                    else -> {}
                }
            }
        })
    }

    companion object {
        /**
         * Builds the base SurveyActivity intent from these three strings, then setClass points it
         * at this subclass while keeping whatever the base intent carries.
         */
        fun createIntent(context: Context) = SurveyActivity.createIntent(context, "membership-terminate", "Savings", "Pay_Membership_Cancel_Survey").apply {
            setClass(context, CancelMembershipSurveyActivity::class.java)
        }
    }
}
