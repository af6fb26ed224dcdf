/*
 * Shows the wallet state for a card that is waiting for manual reactivation. The constructor
 * stores the listener and runs initUi, which inflates the layout, sets the header title, and wires
 * two actions to the Listener: the view transactions button and a support link inside the
 * description text. A feature flag decides whether the button is shown at all. onDestroy releases
 * the link and drops the listener.
 */
package com.solbetor.mobile.wallet.states;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;
import com.solbetor.mobile.wallet.views.WalletHeader;

import unnamed.FaqNavigator;
import com.solbetor.mobile.common.utils.Link;
import unnamed.LinkBuilder;
import unnamed.R;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.WalletFeatures;

/**
 * This component is shown while the user's card waits for manual reactivation.
 *
 * This component contains a wallet header, a description text view with a customer support link
 * and a view transactions button.
 */
@SuppressLint("ViewConstructor")
public class WaitingForManualReactivationState extends WalletState {

    private WalletHeader walletHeader;

    private Link link;

    private StyledAppCompatButton viewTransactionsButton;

    private TypeFaceTextView reactivateTextView;

    /**
     * Both click handlers call this listener; onDestroy sets it to null.
     */
    private Listener listener;


    public WaitingForManualReactivationState(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        initUi();
    }

    /**
     * The link is always built in initUi during construction, so it exists by the time of destroy.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        link.release();
        listener = null;
    }

    private void initUi() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_waiting_for_manual_reactivation_state, this, true);
        walletHeader = this.findViewById(R.id.walletHeader);
        viewTransactionsButton = this.findViewById(R.id.component_wallet_view_transactions_button);
        reactivateTextView = this.findViewById(R.id.reactivateTextView);

        // The click registration goes into the inherited subscriptions collection.
        ViewUtils.onClick(viewTransactionsButton, subscriptions, () -> {
            onViewTransactionsButtonClicked();

            return Unit.INSTANCE;
        });

        walletHeader.setTitleText(getContext().getString(R.string.component_wallet_reactivate_pending_card_reactivation_message));

        // GONE frees the button's layout space, while VISIBLE shows it again.
        if (WalletFeatures.isTransactionsEnabled()){
            viewTransactionsButton.setVisibility(VISIBLE);
        } else {
            viewTransactionsButton.setVisibility(GONE);
        }

        // A click on the support link passes a fixed support URL to the listener.
        link = FaqNavigator.createSupportLink(getContext(), new Link.OnClickListener() {
            @Override
            public void onClick() {
                listener.customerSupportClicked("http://support.walletapp.example/problems-with-card");
            }
        });

        // Adds the support link to the reactivate text view's text.
        LinkBuilder.on(reactivateTextView).addLink(link).build();
    }

    private void onViewTransactionsButtonClicked() {
        listener.viewTransactionsClicked();
    }

    public interface Listener {
        void customerSupportClicked(String url);
        void viewTransactionsClicked();
    }
}
