package com.solbetor.mobile.wallet.states;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.R;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
        d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\b\u0007\u0018\u00002\u00020\u0001:\u0001\nB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\bH\u0014R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b",
        d2 = {"Lcom/solbetor/mobile/wallet/states/NewCardOrdered;", "Lcom/solbetor/mobile/wallet/states/WalletState;", "context", "Landroid/content/Context;", "listener", "Lcom/solbetor/mobile/wallet/states/NewCardOrdered$Listener;", "(Landroid/content/Context;Lcom/solbetor/mobile/wallet/states/NewCardOrdered$Listener;)V", "onAttachedToWindow", "", "onDetachedFromWindow", "Listener", "wallet_release"}
)
@SuppressLint("ViewConstructor")
public final class NewCardOrdered extends WalletState {

    private HashMap cachedViews;
    private final Listener listener;

    public NewCardOrdered(Context context, Listener listener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.component_wallet_new_card_ordered, this, true);
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewUtils.onClick((StyledAppCompatButton) getCachedView(R.id.newCardOrderedReadyToActivateButton), subscriptions, new ReadyToActivateClickedFunction(listener));
        ViewUtils.onClick((StyledAppCompatButton) getCachedView(R.id.newCardOrderedStillWaitingButton), subscriptions, new StillWaitingClickedFunction(listener));
        ViewUtils.onClick((StyledAppCompatButton) getCachedView(R.id.newCardOrderedViewTransactionsButton), subscriptions, new ViewTransactionsClickedFunction(listener));
        ViewUtils.onClick((StyledAppCompatButton) getCachedView(R.id.newCardOrderedManageAccountButton), subscriptions, new ManageAccountClickedFunction(listener));
    }

    @Override
    protected final void onDetachedFromWindow() {
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    private View getCachedView(int id) {
        if (cachedViews == null) {
            cachedViews = new HashMap<>();
        }
        View view = (View) cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    @Metadata(
            d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&J\b\u0010\u0005\u001a\u00020\u0003H&J\b\u0010\u0006\u001a\u00020\u0003H&\u00a8\u0006\u0007",
            d2 = {"Lcom/solbetor/mobile/wallet/states/NewCardOrdered$Listener;", "", "manageAccountClicked", "", "readyToActivateClicked", "stillWaitingClicked", "viewTransactionsClicked", "wallet_release"}
    )
    public interface Listener {
        void readyToActivateClicked();
        void stillWaitingClicked();
        void viewTransactionsClicked();
        void manageAccountClicked();
    }
}
