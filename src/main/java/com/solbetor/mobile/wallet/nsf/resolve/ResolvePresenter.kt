/*
 * Drives the resolve screen. When the wallet status changes, it chooses which transactions and
 * fees the view shows. It turns dialog and support clicks into view navigation plus one analytics
 * event each. It registers itself with the owner's lifecycle at construction, and that
 * registration is what makes onCreate start observing the status LiveData. Every handler rereads
 * the current status from walletDataHolder rather than keeping state of its own.
 */
package com.solbetor.mobile.wallet.nsf.resolve

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.PayEnrollBankAlreadyLinkedBadBankEvent
import com.solbetor.mobile.analytics.events.PayEnrollBankAlreadyLinkedNSFEvent
import com.solbetor.mobile.analytics.events.PayNSFCCStripeEvent
import com.solbetor.mobile.analytics.events.PayNSFRetryConfirmEvent
import com.solbetor.mobile.analytics.events.PayWalletSupportEvent
import com.solbetor.mobile.common.di.WalletUtilsDelegate
import com.solbetor.mobile.common.feature.SuppressSupportNumberFeature
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi.AccountStatus
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import java.util.Locale

/**
 * Of the screen's two versions the activity's names are kept: the presenter's calls point at them
 * (showRetryConfirmation, openCardPayment, openBankLinking, showNsfState/showBankDeletedState, showNsfFees/showCreditCardFee,
 * setCreditAllowed are openRetryTransactions, openStripePayment, openLinkNewBank, showTransactions/showTransactionsOnly,
 * showFeeText/showCreditCardFeeText, showNsfDialog); the resolve button's onResolveClicked is updateCreditAllowed.
 */
class ResolvePresenter(
    private val viewDelegate: ResolveView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val walletDataHolder: WalletDataHolder,
    private val analyticsSource: AnalyticsSource,
    private val walletUtilsDelegate: WalletUtilsDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val suppressSupportNumberFeature: SuppressSupportNumberFeature
) : DefaultLifecycleObserver, ResolveDialog.Listener {
    init {
        // If the lifecycle is already past CREATED, addObserver still delivers onCreate, so the
        // status observer is attached either way.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onRetryClick() {
        viewDelegate.openRetryTransactions()
        analyticsDelegate.sendEvent(PayNSFRetryConfirmEvent(analyticsSource, "Button", walletUtilsDelegate.getWalletAnalyticsLabel()))
    }

    override fun onPayWithCardClick() {
        viewDelegate.openStripePayment()
        analyticsDelegate.sendEvent(PayNSFCCStripeEvent(analyticsSource, "Button", walletUtilsDelegate.getWalletAnalyticsLabel()))
    }

    override fun onRelinkBankClick() {
        viewDelegate.openLinkNewBank()
        val walletStatus = walletDataHolder.getWalletStatus()
        // A null status counts as not bank-deleted, so the NSF relink event is sent.
        if (walletStatus?.accountStatus == AccountStatus.BANK_DELETED_RELINK_NEEDED) {
            analyticsDelegate.sendEvent(PayEnrollBankAlreadyLinkedBadBankEvent(analyticsSource, "Button", walletUtilsDelegate.getWalletAnalyticsLabel()))
        } else {
            analyticsDelegate.sendEvent(PayEnrollBankAlreadyLinkedNSFEvent(analyticsSource, "Button", walletUtilsDelegate.getWalletAnalyticsLabel()))
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The observer ignores the emitted value, because updateFeeText rereads the holder.
        // LiveData stops calling it once the owner is destroyed.
        walletDataHolder.getWalletStatusLiveData().observe(lifecycleOwner, Observer { updateFeeText() })
    }

    fun onSupportClick() {
        // The support event is sent on both branches, even when no support number is present and
        // nothing opens.
        if (suppressSupportNumberFeature.isEnabled()) {
            viewDelegate.openUrl("http://support.example/oustanding-balance")
        } else {
            walletDataHolder.getWalletStatus()?.membership?.customerSupportNumber?.let { viewDelegate.callSupport(it) }
        }
        analyticsDelegate.sendEvent(PayWalletSupportEvent(analyticsSource, "Button", walletUtilsDelegate.getWalletAnalyticsLabel()))
    }

    private fun updateFeeText() {
        val walletStatus = walletDataHolder.getWalletStatus()
        walletStatus?.let {
            // Fee strings that are missing or are not numbers fall back to 0.30, 2.9 and 5.
            val cardFlatFee = walletStatus.nsfFeeStructure?.creditCardFlatFee?.toFloatOrNull() ?: 0.30f
            val cardPercentageFee = walletStatus.nsfFeeStructure?.creditCardPercentageFee?.toFloatOrNull() ?: 2.9f
            val nsfFee = walletStatus.nsfFeeStructure?.nsfFee?.toFloatOrNull() ?: 5f

            // For example, 0.3 and 2.9 give "$0.30 + 2.9%", and 5 gives "$5.00". Locale.US keeps
            // the dot as the decimal separator.
            val creditCardNsfFee = String.format(Locale.US, "$%.2f + %.1f%%", cardFlatFee, cardPercentageFee)
            val bankNsfFee = String.format(Locale.US, "$%.2f", nsfFee)

            // For a deleted bank only the card fee text is passed. Otherwise both the bank fee and
            // the card fee go to the view.
            if (walletStatus.accountStatus == AccountStatus.BANK_DELETED_RELINK_NEEDED) {
                viewDelegate.showTransactionsOnly(walletStatus.disposition)
                viewDelegate.showCreditCardFeeText(creditCardNsfFee)
            } else {
                viewDelegate.showTransactions(walletStatus.disposition)
                viewDelegate.showFeeText(bankNsfFee, creditCardNsfFee)
            }
        }
    }

    fun updateCreditAllowed() {
        // A missing status, disposition or allowCredit value counts as credit allowed.
        viewDelegate.showNsfDialog(walletDataHolder.getWalletStatus()?.disposition?.allowCredit ?: true)
    }
}
