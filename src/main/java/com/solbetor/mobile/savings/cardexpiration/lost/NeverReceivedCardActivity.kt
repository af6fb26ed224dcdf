/*
 * Shows the user's address for a card that never arrived and lets them change it or confirm it.
 * Button clicks are forwarded to the view model, which answers with navigation events. A separate
 * view state stream fills in the address text. The view model comes from a Dagger Lazy, so it is
 * created on its first access inside onInitializeViews.
 */
package com.solbetor.mobile.savings.cardexpiration.lost

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.common.utils.subscribeToClicks
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.ViewIds
import com.solbetor.mobile.savings.cardexpiration.change.ChangeAddressActivity
import com.solbetor.mobile.savings.cardexpiration.support.ContactSupportActivity
import javax.inject.Inject
import dagger.Lazy
import unnamed.plusAssign

class NeverReceivedCardActivity : BaseActivity() {
    @Inject
    lateinit var neverReceivedCardViewModel: Lazy<NeverReceivedCardViewModel>

    private val viewModel by lazy { neverReceivedCardViewModel.get() }

    private val analyticsContext = "Savings"
    private val screenName = "Card_Expiration_Never_Received"

    override fun getLayoutId() = LayoutIds.activity_never_received_card

    override fun getAnalyticsContext() = analyticsContext

    override fun getScreenName() = screenName

    override fun onInitializeViews() {
        observeNavigation()
        bindButtons()
        observeViewState()
    }

    private fun observeNavigation() {
        viewModel.events.observe(this, Observer {
            when (it) {
                // Change address and contact support start new screens without finishing this one,
                // so pressing back returns here; only CloseEvent finishes it.
                ChangeAddressEvent -> {
                    startActivity(ChangeAddressActivity.createIntent(this))
                }
                ContactSupportEvent -> {
                    startActivity(ContactSupportActivity.createIntent(this))
                }
                CloseEvent -> finish()
            }
        })
    }

    private fun bindButtons() {
        // Both click subscriptions go into disposablesBag from the base class rather than a local
        // container.
        disposablesBag += findViewById<Button>(ViewIds.changeAddressButton)
                .subscribeToClicks(viewModel::onChangeAddressClicked)
        disposablesBag += findViewById<Button>(ViewIds.confirmAddressButton)
                .subscribeToClicks(viewModel::onConfirmAddressClicked)
    }

    private fun observeViewState() {
        // distinctUntilChanged drops a state equal to the previous one, so the text is rewritten
        // only when the state actually changes. A null state leaves the current text in place.
        Transformations.distinctUntilChanged(viewModel.viewStateLiveData).observe(this, Observer {
            it?.let {
                findViewById<TextView>(ViewIds.addressText).text = it.address
            }
        })
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, NeverReceivedCardActivity::class.java)
        }
    }
}
