/*
 * Confirms the address in the card expiration flow by reacting to one-off events from a view
 * model. The view model is fetched from an injected Dagger Lazy only on first use, which happens
 * when observeEvents subscribes during onCreate. Each handled event starts another screen and then
 * finishes this one, so the confirm screen is never left on the back stack after an outcome.
 */
package com.solbetor.mobile.savings.cardexpiration.confirm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.common.utils.ToastFactory
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import javax.inject.Inject
import dagger.Lazy

class ConfirmActivity : BaseActivity() {

    @Inject
    lateinit var lazyViewModel: Lazy<ConfirmViewModel>

    @Inject
    lateinit var intentDelegate: IntentDelegate

    private val viewModel by lazy { lazyViewModel.get() }

    private val analyticsContext = "Savings"
    private val screenName = "Card_Expiration_Confirm_Address"

    override fun getLayoutId() = LayoutIds.activity_confirm

    override fun getAnalyticsContext() = analyticsContext

    override fun getScreenName() = screenName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        observeEvents()
    }

    private fun observeEvents() {
        // Observation is bound to this activity's lifecycle, so events are delivered only while it
        // is active. Events that match none of the branches in the when are ignored there, and
        // ErrorEvent is handled separately below it.
        viewModel.events.observe(this, Observer {
            when (it) {
                NavigateToSavingsEvent -> {
                    startActivity(intentDelegate.getMainIntent(this, MainTags.SAVINGS))
                    finish()
                }
                NavigateToHomeEvent -> {
                    startActivity(intentDelegate.getHomeIntent(this))
                    finish()
                }
            }

            if (it is ErrorEvent) {
                // The toast shows the event's message, or the generic error string when that
                // message is null, with a duration argument of 3500, before the error path
                // navigates away.
                ToastFactory.showToast(this, it.message ?: getString(StringIds.generic_error), 3500)

                // Return to savings on error
                startActivity(intentDelegate.getMainIntent(this, MainTags.SAVINGS))
                finish()
            }
        })
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ConfirmActivity::class.java)
        }
    }
}
