/*
 * Shows the failed micro-deposit prompt when its lifecycle is created, but only if the wallet's
 * account status is FAILED_MICRODEPOSIT. The ON_CREATE event reaches create, which asks
 * couldShowPrompt to check the status in the WalletDataHolder and passes the display to the
 * delegate. getPromptName returns the fixed name that HomePromptManager requires.
 */
package com.solbetor.mobile.main.ui.prompts.pay;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.solbetor.ui.interfaces.HomePromptManager;

import io.solbetor.webservices.model.AccountStatus;
import io.solbetor.webservices.model.WalletStatus;

import unnamed.PayCardFailedMicroDepositPromptManagerDelegate;
import unnamed.WalletDataHolder;

public final class PayCardFailedMicroDepositPromptManager implements HomePromptManager {
    public static final Companion Companion = new Companion();
    private static final String PROMPT_NAME = "PayCardFailedMicroDeposit";
    private final PayCardFailedMicroDepositPromptManagerDelegate delegate;
    private final WalletDataHolder walletDataHolder;

    public PayCardFailedMicroDepositPromptManager(
            PayCardFailedMicroDepositPromptManagerDelegate delegate,
            WalletDataHolder walletDataHolder) {
        this.delegate = delegate;
        this.walletDataHolder = walletDataHolder;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void create() {
        // The status is taken only when create runs, so a later change does not bring up the
        // prompt from this class.
        if (!couldShowPrompt()) {
            return;
        }
        delegate.showPayCardFailedMicroDepositPrompt();
    }

    public final boolean couldShowPrompt() {
        WalletStatus walletStatus = walletDataHolder.getWalletStatus();
        // A missing status yields false instead of a NullPointerException, as does any status
        // other than FAILED_MICRODEPOSIT.
        return walletStatus != null
                && walletStatus.getAccountStatus() == AccountStatus.FAILED_MICRODEPOSIT;
    }

    @Override
    public final String getPromptName() {
        return PROMPT_NAME;
    }

    public static final class Companion {
        private Companion() {}
    }
}
