/*
 * Shows a retry screen for the wallet. The public constructor inflates the error layout and routes
 * the retry button's click through handleRetry to Listener.retryClicked.
 */
package com.solbetor.mobile.wallet.states;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import unnamed.R;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ErrorState extends WalletState {

    public interface Listener {
        void retryClicked();
    }

    private Listener listener;

    /**
     * Private base constructor. The public constructor chains here, then sets the listener and
     * inflates the layout.
     */
    private ErrorState(Context context) {
        super(context);
    }

    public ErrorState(Context context, @NonNull Listener listener) {
        this(context);
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.component_wallet_error_state, this, true);
        ViewUtils.setClickListener(findViewById(R.id.error_state_retry_button), subscriptions, () -> {
            handleRetry();
            return Unit.INSTANCE;
        });
    }

    private void handleRetry() {
        listener.retryClicked();
    }
}
