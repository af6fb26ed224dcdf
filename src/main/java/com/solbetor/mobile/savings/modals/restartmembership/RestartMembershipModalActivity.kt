/*
 * Runs the modal that offers to restart a membership. Like its cancel counterpart, it forwards
 * confirm and never-mind clicks to its view model and fills the info text from view state. The
 * event handling differs: Dismissed just closes the screen, Restart starts the screen given by
 * IntentDelegate and then closes this one, and NeverMind shows an error toast. No activity result
 * is set on any path.
 */
package com.solbetor.mobile.savings.modals.restartmembership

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
import javax.inject.Inject
import unnamed.ActivityCloser
import dagger.Lazy

class RestartMembershipModalActivity : BaseActivity() {

    companion object {
        private const val ANALYTICS_CONTEXT = "Savings"
        private const val SCREEN_NAME = "Pay_Membership_Restart_Modal"

        fun createIntent(context: Context): Intent {
            return Intent(context, RestartMembershipModalActivity::class.java)
        }
    }

    @Inject
    lateinit var intentDelegateLazy: Lazy<IntentDelegate>
    /**
     * Taken from its Lazy only on first use, which is the Restart event.
     */
    private val intentDelegate by lazy { intentDelegateLazy.get() }

    @Inject
    lateinit var lazyViewModel: Lazy<RestartMembershipViewModel>
    private val viewModel by lazy { lazyViewModel.get() }

    override val analyticsContext: String = ANALYTICS_CONTEXT
    override val screenName: String = SCREEN_NAME
    override fun getLayoutId() = LayoutIds.activity_restart_membership_modal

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
        viewModel.getEvents().observe(this, Observer {
            if (it != null) {
                if (it == RestartEvent.Dismissed) {
                    // No setResult call is made, so a caller that started this for a result gets
                    // RESULT_CANCELED.
                    finish()
                } else if (it == RestartEvent.NeverMind) {
                    showErrorToast()
                } else if (it is RestartEvent.Restart) {
                    // The next screen is started before finish, so it is launched while this
                    // activity's context is still live.
                    startActivity(intentDelegate.getRestartMembershipIntent(this))
                    finish()
                }
            }
        })
    }

    private fun bindButtons() {
        disposablesBag.clear()
        ViewUtils.bindClicks(findViewById<Button>(ViewIds.confirmButton), disposablesBag) {
            viewModel.onConfirmClicked()
        }
        ViewUtils.bindClicks(findViewById<Button>(ViewIds.neverMindButton), disposablesBag) {
            viewModel.onNeverMindClicked()
        }
    }

    private fun bindInfoText() {
        viewModel.viewState.map {
            // The Triple holds subValue, amountCharged and expirationDate in that order.
            // distinctUntilChanged re-renders only when one of them changes.
            Triple(it.subValue, it.amountCharged, it.expirationDate)
        }.distinctUntilChanged().observe(this, Observer {
            it?.let { (subValue, amountCharged, expirationDate) ->
                findViewById<TextView>(ViewIds.infoText).text = getString(StringIds.restart_membership_info, amountCharged, subValue, expirationDate)
            }
        })
    }

    private fun showErrorToast() {
        // Shows the restart error message as a long toast.
        ToastFactory.INSTANCE.showToast(this, StringIds.restart_membership_error, Toast.LENGTH_LONG)
    }
}
