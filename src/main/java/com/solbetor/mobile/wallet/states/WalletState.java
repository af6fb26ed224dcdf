package com.solbetor.mobile.wallet.states;

import android.content.Context;
import android.widget.FrameLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/** A view the wallet shows for one state of the member's account; its click subscriptions go with it. */
public abstract class WalletState extends FrameLayout {
    protected final CompositeDisposable subscriptions = new CompositeDisposable();

    public WalletState(Context context) {
        super(context);
    }

    /** Releases the clicks; the host calls it when it drops the state. */
    public void onDestroy() {
        subscriptions.clear();
    }
}
