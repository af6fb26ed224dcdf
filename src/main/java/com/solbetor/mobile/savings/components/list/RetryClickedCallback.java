package com.solbetor.mobile.savings.components.list;

import kotlin.Metadata;
import kotlin.Unit;

import unnamed.cxx;
import unnamed.czd;
import unnamed.czr;
import unnamed.das;

// Function reference to SavingsListPresenter.onRetryClicked.
@Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class RetryClickedCallback
extends czd
implements cxx {
    @Override
    public final das b() {
        return czr.a(SavingsListPresenter.class);
    }

    @Override
    public final String c() {
        return "onRetryClicked";
    }

    @Override
    public final String d() {
        return "onRetryClicked()V";
    }

    public final void onRetryClicked() {
        ((SavingsListPresenter)this.receiver).onRetryClicked();
    }

    RetryClickedCallback(SavingsListPresenter savingsListPresenter) {
        super(0, (Object)savingsListPresenter);
    }

    @Override
    public Object invoke() {
        this.onRetryClicked();
        return Unit.INSTANCE;
    }
}
