/*
 * Shows the wallet screen that asks the user to confirm a bank account. The constructor inflates
 * the layout, finds its views, wires three buttons through ViewUtils into the inherited
 * subscriptions, stores the listener and then fills the views once through updateViews. Each click
 * goes through a private handler to the matching Listener method, which reads the listener field
 * at click time. onDestroy runs the base cleanup and then drops the listener reference.
 */
package com.solbetor.mobile.wallet.states;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.wallet.views.WalletHeader;

import io.solbetor.webservices.model.AccountStatus;
import io.solbetor.webservices.model.WalletStatus;

import unnamed.AppComponent;
import unnamed.R;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.WalletFeatures;

@SuppressLint({"ViewConstructor"})
public class ConfirmBankAccountState extends WalletState {
    private final WalletHeader walletHeader;
    private final TextView descriptionText;
    private final StyledAppCompatButton confirmButton;
    private final TextView noDepositsButton;
    private final StyledAppCompatButton viewTransactionsButton;

    private Listener listener;

    public interface Listener {
        void confirmClicked();

        void noDepositsClicked();

        void viewTransactionsClicked();
    }

    public ConfirmBankAccountState(Context context, Listener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.component_wallet_confirm_bank_account_state, this, true);
        walletHeader = findViewById(R.id.walletHeader);
        descriptionText = findViewById(R.id.confirm_bank_account_state_description);
        confirmButton = findViewById(R.id.confirm_bank_account_state_confirm_button);
        noDepositsButton = findViewById(R.id.confirm_bank_account_state_no_deposits_button);

        viewTransactionsButton = findViewById(R.id.viewTransactionsButton);

        // Each lambda returns Unit.INSTANCE because ViewUtils.setClickListener takes a Kotlin
        // no-argument function, and each registration is added to the inherited subscriptions.
        ViewUtils.setClickListener(noDepositsButton, subscriptions, () -> {
            handleNoDeposits();
            return Unit.INSTANCE;
        });
        ViewUtils.setClickListener(confirmButton, subscriptions, () -> {
            handleConfirm();
            return Unit.INSTANCE;
        });


        ViewUtils.setClickListener(viewTransactionsButton, subscriptions, () -> {
            handleViewTransactions();
            return Unit.INSTANCE;
        });

        // The listener is assigned after the click wiring. This works because the handlers read
        // the field only when a button is clicked, not when they are registered.
        this.listener = listener;

        updateViews();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The base onDestroy runs first, then the listener reference is released. The three
        // handlers below read this field on every click.
        this.listener = null;
    }

    private void handleNoDeposits() {
        listener.noDepositsClicked();
    }

    private void handleConfirm() {
        listener.confirmClicked();
    }

    private void handleViewTransactions() {
        listener.viewTransactionsClicked();
    }

    private void updateViews() {
        // The transactions button's visibility follows the WalletFeatures flag each time this
        // method runs.
        if (WalletFeatures.isTransactionsEnabled()) {
            ViewUtils.show(viewTransactionsButton);
        } else {
            ViewUtils.hide(viewTransactionsButton);
        }
        // Set the title of the wallet header
        String title = getContext().getString(R.string.component_wallet_confirm_bank_account_title);
        walletHeader.setTitleText(title);

        // Only the account status is read here.
        // WAITING_FOR_MICRODEPOSIT_CONFIRMATION_FOR_REACTIVATION selects the IAV reactivation
        // description, and any other status selects the general reactivation description.
        WalletStatus walletStatus = AppComponent.getInstance().getWalletStatusProvider().getWalletStatus();

        if (walletStatus.getAccountStatus() == AccountStatus.WAITING_FOR_MICRODEPOSIT_CONFIRMATION_FOR_REACTIVATION)
        {
            descriptionText.setText(R.string.component_wallet_confirm_bank_account_description_iav_reactivation);
        }
        else
        {
            descriptionText.setText(R.string.component_wallet_confirm_bank_account_description_reactivation);
        }

        noDepositsButton.setText(R.string.component_wallet_confirm_bank_account_no_deposits);

        // Confirm is made enabled and clickable no matter which status was found.
        confirmButton.setEnabled(true);
        confirmButton.setClickable(true);
    }
}
