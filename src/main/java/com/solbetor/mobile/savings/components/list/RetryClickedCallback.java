package com.solbetor.mobile.savings.components.list;

import kotlin.Metadata;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

// Function reference to SavingsListPresenter.onRetryClicked.
@Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class RetryClickedCallback
extends FunctionReference
implements Function0 {
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SavingsListPresenter.class);
    }

    @Override
    public final String getName() {
        return "onRetryClicked";
    }

    @Override
    public final String getSignature() {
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
