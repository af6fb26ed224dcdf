package com.solbetor.mobile.wallet.states;

import android.content.Context;
import android.view.LayoutInflater;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import unnamed.R;

@Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004\u00a8\u0006\u0005", d2 = {"Lcom/solbetor/mobile/wallet/states/LoadingState;", "Lcom/solbetor/mobile/wallet/states/WalletState;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "wallet_release"})
public final class LoadingState extends WalletState {
    public LoadingState(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LayoutInflater.from(context).inflate(R.layout.component_wallet_loading_state, this, true);
    }
}
