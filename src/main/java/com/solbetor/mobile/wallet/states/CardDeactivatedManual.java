package com.solbetor.mobile.wallet.states;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;

import io.solbetor.webservices.model.WalletStatus;

import java.util.HashMap;

import unnamed.AppComponent;
import unnamed.FaqNavigator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.R;
import com.solbetor.mobile.common.utils.ViewUtils;

@SuppressLint({"ViewConstructor"})
@Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0007\u0018\u00002\u00020\u0001:\u0001\nB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\bH\u0014R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b", d2 = {"Lcom/solbetor/mobile/wallet/states/CardDeactivatedManual;", "Lcom/solbetor/mobile/wallet/states/WalletState;", "context", "Landroid/content/Context;", "listener", "Lcom/solbetor/mobile/wallet/states/CardDeactivatedManual$Listener;", "(Landroid/content/Context;Lcom/solbetor/mobile/wallet/states/CardDeactivatedManual$Listener;)V", "onAttachedToWindow", "", "onDetachedFromWindow", "Listener", "wallet_release"})
public final class CardDeactivatedManual extends WalletState {
    private HashMap viewCache;
    private final Listener listener;

    public CardDeactivatedManual(Context context, Listener listener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.component_card_deactivated_manual, this, true);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewUtils.setClickListener((StyledAppCompatButton) getCachedView(R.id.cardDeactivatedManualRequestNewCard), subscriptions,
                new RequestNewCardClick(listener));
        ViewUtils.setClickListener((StyledAppCompatButton) getCachedView(R.id.cardDeactivatedManualReactivateButton), subscriptions,
                new ReactivateOldCardClick(listener));
        ViewUtils.setClickListener((StyledAppCompatButton) getCachedView(R.id.cardDeactivatedManualViewTransactionsButton),
                subscriptions, new ViewTransactionsClick(listener));
        WalletStatus status = AppComponent.getInstance().getWalletStatusProvider().getWalletStatus();
        // The reactivate button is hidden unless the wallet has instruments
        if (!FaqNavigator.isNotEmpty(status != null ? status.getInstruments() : null)) {
            ViewUtils.hide((StyledAppCompatButton) getCachedView(R.id.cardDeactivatedManualReactivateButton));
        } else {
            getCachedView(R.id.cardDeactivatedManualReactivateButton).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    // Looks up a view by id, caching the result.
    private View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&J\b\u0010\u0005\u001a\u00020\u0003H&\u00a8\u0006\u0006", d2 = {"Lcom/solbetor/mobile/wallet/states/CardDeactivatedManual$Listener;", "", "reactivateOldCardClicked", "", "requestNewCardClicked", "viewTransactionsClicked", "wallet_release"})
    public interface Listener {
        void requestNewCardClicked();

        void reactivateOldCardClicked();

        void viewTransactionsClicked();
    }
}
