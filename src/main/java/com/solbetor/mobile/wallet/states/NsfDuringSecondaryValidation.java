package com.solbetor.mobile.wallet.states;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;

import com.solbetor.mobile.wallet.views.WalletHeader;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import kotlin.jvm.internal.Lambda;
import unnamed.R;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
        d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\tB\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0016R\u0010\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\n",
        d2 = {"Lcom/solbetor/mobile/wallet/states/NsfDuringSecondaryValidation;", "Lcom/solbetor/mobile/wallet/states/WalletState;", "context", "Landroid/content/Context;", "listener", "Lcom/solbetor/mobile/wallet/states/NsfDuringSecondaryValidation$Listener;", "(Landroid/content/Context;Lcom/solbetor/mobile/wallet/states/NsfDuringSecondaryValidation$Listener;)V", "onDestroy", "", "Listener", "wallet_release"}
)
public final class NsfDuringSecondaryValidation extends WalletState {
    private HashMap cachedViews;
    private Listener listener;

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.listener = null;
    }

    public NsfDuringSecondaryValidation(Context context, Listener listener) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.listener = listener;
        LayoutInflater.from(context).inflate(R.layout.component_wallet_state_nsf_during_secondary_valiation, this, true);
        // Click action of the contact customer support button
        final class CustomerSupportClickFunction extends Lambda implements Function0 {
            CustomerSupportClickFunction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                this.invokeListener();
                return Unit.INSTANCE;
            }

            private final void invokeListener() {
                Listener currentListener = NsfDuringSecondaryValidation.this.listener;
                if (currentListener != null) {
                    currentListener.customerSupportClicked("http://support.walletapp.example/problems-with-card");
                }

            }
        }
        ViewUtils.onClick((AppCompatButton)this.getCachedView(R.id.contactCustomerSupportButton), this.subscriptions, new CustomerSupportClickFunction());
        WalletHeader walletHeader = (WalletHeader)this.getCachedView(R.id.walletHeader);
        walletHeader.setTitleText(context.getString(R.string.nsf_during_secondary_validation_title));
    }

    private View getCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        View view = (View)this.cachedViews.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

    @Metadata(
            d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006",
            d2 = {"Lcom/solbetor/mobile/wallet/states/NsfDuringSecondaryValidation$Listener;", "", "customerSupportClicked", "", "url", "", "wallet_release"}
    )
    public interface Listener {
        void customerSupportClicked(String url);
    }
}
