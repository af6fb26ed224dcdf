package com.solbetor.mobile.wallet.states;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.wallet.views.WalletHeader;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.Metadata;
import unnamed.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u001b\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005\u00a2\u0006\u0002\u0010\u0007J\b\u0010\b\u001a\u00020\u0006H\u0016R\u0014\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lcom/solbetor/mobile/wallet/states/FailedMicroDepositState;", "Lcom/solbetor/mobile/wallet/states/WalletState;", "context", "Landroid/content/Context;", "buttonClickListener", "Lkotlin/Function0;", "", "(Landroid/content/Context;Lkotlin/jvm/functions/Function0;)V", "onDestroy", "wallet_release"})
public final class FailedMicroDepositState extends WalletState {
    private HashMap viewCache;
    private Function0<Unit> buttonClickListener;

    public FailedMicroDepositState(Context context, Function0<Unit> buttonClickListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(buttonClickListener, "buttonClickListener");
        this.buttonClickListener = buttonClickListener;
        LayoutInflater.from(getContext())
                .inflate(R.layout.component_wallet_failed_microdeposit_state, this, true);
        ((WalletHeader) getCachedView(R.id.walletHeader))
                .setTitleText(getContext().getString(R.string.component_wallet_failed_microdeposits_state_title));
        ViewUtils.setClickListener((StyledAppCompatButton) getCachedView(R.id.verifyBankAccountButton), this.subscriptions,
                new VerifyBankAccountClick(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return FailedMicroDepositState.this.buttonClickListener.invoke();
                    }
                }));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.buttonClickListener = (Function0<Unit>) EmptyClickListener.INSTANCE;
    }

    // Looks up a view by id, caching the result.
    private View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }
}
