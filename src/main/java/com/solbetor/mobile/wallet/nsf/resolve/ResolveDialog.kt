package com.solbetor.mobile.wallet.nsf.resolve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.solbetor.mobile.wallet.R

/**
 * The ways to settle an unpaid balance (written from ResolveActivity and ResolvePresenter): bill the bank
 * again, pay by card (only where the account allows credit) or link another bank; the choice goes to the presenter.
 */
class ResolveDialog : DialogFragment() {

    interface Listener {
        fun onRetryClick()
        fun onPayWithCardClick()
        fun onRelinkBankClick()
    }

    var presenter: Listener? = null

    companion object {
        private const val ALLOW_CREDIT_CARD = "allow_credit_card"

        fun newInstance(shouldAllowCreditCard: Boolean) = ResolveDialog().apply {
            arguments = Bundle().apply { putBoolean(ALLOW_CREDIT_CARD, shouldAllowCreditCard) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_resolve, container, false).apply {
            findViewById<View>(R.id.resolveRetryButton).setOnClickListener { choose { it.onRetryClick() } }
            findViewById<View>(R.id.resolvePayWithCardButton).apply {
                visibility = if (arguments?.getBoolean(ALLOW_CREDIT_CARD) == true) View.VISIBLE else View.GONE
                setOnClickListener { choose { it.onPayWithCardClick() } }
            }
            findViewById<View>(R.id.resolveRelinkBankButton).setOnClickListener { choose { it.onRelinkBankClick() } }
        }

    private fun choose(choice: (Listener) -> Unit) {
        dismiss()
        presenter?.let(choice)
    }
}
