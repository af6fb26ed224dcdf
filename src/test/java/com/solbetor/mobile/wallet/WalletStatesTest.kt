/*
 * Builds wallet state views directly in a plain AppCompatActivity themed with
 * AppTheme_NoActionBar, then checks their text, visibility and listener calls. Before each view is
 * built, the wallet it reads is put into the status provider. No server is started; each wallet is
 * a WalletStatus built in the test with only the fields that matter. Clicks are recorded in a list
 * or counter, so the order and number of listener calls can be asserted.
 */
package com.solbetor.mobile.wallet

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.wallet.states.CardDeactivatedManual
import com.solbetor.mobile.wallet.states.ConfirmBankAccountState
import com.solbetor.mobile.wallet.states.WaitingForMicroDepositsState
import gbis.gbandroid.R
import io.solbetor.webservices.model.AccountStatus
import io.solbetor.webservices.model.Instrument
import io.solbetor.webservices.model.WalletStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/** The wallet's state views: what each shows for the member's wallet and which listener its buttons reach. */
@RunWith(RobolectricTestRunner::class)
class WalletStatesTest {
    /**
     * JUnit creates a new test instance, and so a new activity, for each test; the theme is set on
     * the context the state views are built with.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply {
        setTheme(R.style.AppTheme_NoActionBar)
    }

    /**
     * Writes straight into the provider, replacing anything an earlier test left there, because
     * the views take their wallet from it rather than from a parameter.
     */
    private fun wallet(status: WalletStatus) {
        AppComponent.getInstance().walletStatusProvider.walletStatus = status
    }

    /**
     * The view becomes the whole content, so it is attached and laid out as on a real screen.
     */
    private fun show(view: View) = activity.setContentView(view)

    @Test
    fun confirmBankAccountStateAsksForTheDepositsAndReachesItsListener() {
        // This IAV reactivation status selects the iav_reactivation description; the next test
        // shows another reactivation status gets the generic one.
        wallet(WalletStatus(accountStatus = AccountStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION_FOR_REACTIVATION))
        val clicks = mutableListOf<String>()
        val state = ConfirmBankAccountState(activity, object : ConfirmBankAccountState.Listener {
            override fun confirmClicked() { clicks += "confirm" }
            override fun noDepositsClicked() { clicks += "none" }
            override fun viewTransactionsClicked() { clicks += "transactions" }
        })
        show(state)
        assertEquals(activity.getString(R.string.component_wallet_confirm_bank_account_description_iav_reactivation),
            state.findViewById<TextView>(R.id.confirm_bank_account_state_description).text.toString())
        // transactions are off for this member, so their button is hidden
        assertEquals(View.GONE, state.findViewById<View>(R.id.viewTransactionsButton).visibility)
        state.findViewById<Button>(R.id.confirm_bank_account_state_confirm_button).performClick()
        state.findViewById<TextView>(R.id.confirm_bank_account_state_no_deposits_button).performClick()
        // Only two buttons are tapped, so the list shows each reaches its own callback, in tap
        // order, and neither reached viewTransactionsClicked.
        assertEquals(listOf("confirm", "none"), clicks)
    }

    @Test
    fun otherReactivationStatusGetsTheGenericWording() {
        wallet(WalletStatus(accountStatus = AccountStatus.WAITING_FOR_MANUAL_REACTIVATION))
        val state = ConfirmBankAccountState(activity, object : ConfirmBankAccountState.Listener {
            override fun confirmClicked() {}
            override fun noDepositsClicked() {}
            override fun viewTransactionsClicked() {}
        })
        // This view is never attached, yet its description is already set once it is constructed.
        assertEquals(activity.getString(R.string.component_wallet_confirm_bank_account_description_reactivation),
            state.findViewById<TextView>(R.id.confirm_bank_account_state_description).text.toString())
    }

    @Test
    fun waitingForDepositsLinksCustomerSupport() {
        var support = 0
        // The lambda is the support callback; counting its calls shows how many link taps reached
        // it.
        val state = WaitingForMicroDepositsState(activity, false) { support++ }
        show(state)
        assertEquals(View.GONE, state.findViewById<View>(R.id.viewTransactionsButton).visibility)
        val text = state.findViewById<TextView>(R.id.descriptionTextView).text as Spanned
        // single() fails unless the description holds exactly one clickable span, the support
        // link.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("Contact customer support", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString())
        // The span's onClick is called directly, with the state as the clicked view.
        link.onClick(state)
        assertEquals(1, support)
        // once destroyed the state no longer calls its host
        state.onDestroy()
        link.onClick(state)
        assertEquals(1, support)
    }

    @Test
    fun deactivatedCardWithoutInstrumentsCannotBeReactivated() {
        val listener = object : CardDeactivatedManual.Listener {
            override fun requestNewCardClicked() {}
            override fun reactivateOldCardClicked() {}
            override fun viewTransactionsClicked() {}
        }
        wallet(WalletStatus(accountStatus = AccountStatus.CARD_DEACTIVATED_GENERIC))
        // the wallet is read when the state is shown
        val without = CardDeactivatedManual(activity, listener).also(::show)
        // CARD_DEACTIVATED_GENERIC with no instruments hides reactivate; a wallet with any
        // instrument, here one with id "card", shows it.
        assertEquals(View.GONE, without.findViewById<View>(R.id.cardDeactivatedManualReactivateButton).visibility)
        wallet(WalletStatus(instruments = listOf(Instrument(instrumentId = "card"))))
        val with = CardDeactivatedManual(activity, listener).also(::show)
        assertEquals(View.VISIBLE, with.findViewById<View>(R.id.cardDeactivatedManualReactivateButton).visibility)
    }
}
