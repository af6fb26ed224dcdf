/*
 * Shows the card-deactivated NSF prompt when its lifecycle is created, but only if the wallet's
 * account status is CARD_DEACTIVATED_NSF. The ON_CREATE event reaches create, which asks
 * couldShowPrompt to check the status in the WalletDataHolder and hands the display to the
 * delegate. getPromptName gives the fixed name that HomePromptManager requires.
 */
package com.solbetor.mobile.main.ui.prompts.pay;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.solbetor.ui.interfaces.HomePromptManager;

import io.solbetor.webservices.model.AccountStatus;
import io.solbetor.webservices.model.WalletStatus;

import unnamed.PayCardDeactivatedNSFPromptManagerDelegate;
import unnamed.WalletDataHolder;

public final class PayCardDeactivatedNSFPromptManager implements HomePromptManager {
    public static final Companion Companion = new Companion();
    private static final String PROMPT_NAME = "PayCardDeactivatedNSF";
    private final PayCardDeactivatedNSFPromptManagerDelegate delegate;
    private final WalletDataHolder walletDataHolder;

    public PayCardDeactivatedNSFPromptManager(
            PayCardDeactivatedNSFPromptManagerDelegate delegate,
            WalletDataHolder walletDataHolder) {
        this.delegate = delegate;
        this.walletDataHolder = walletDataHolder;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void create() {
        // The check happens once, when create runs; a status that is set afterwards is not acted
        // on here.
        if (!couldShowPrompt()) {
            return;
        }
        delegate.showPayCardDeactivatedNSFPrompt();
    }

    public final boolean couldShowPrompt() {
        WalletStatus walletStatus = walletDataHolder.getWalletStatus();
        // Null status means false, avoiding a NullPointerException; every status other than
        // CARD_DEACTIVATED_NSF is also false.
        return walletStatus != null
                && walletStatus.getAccountStatus() == AccountStatus.CARD_DEACTIVATED_NSF;
    }

    @Override
    public final String getPromptName() {
        return PROMPT_NAME;
    }

    public static final class Companion {
        private Companion() {}
    }
}
