package com.solbetor.mobile.wallet.states;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class ReactivateOldCardClick extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
        dispatchClick();
        return Unit.INSTANCE;
    }

    private void dispatchClick() {
        ((CardDeactivatedManual.Listener) this.receiver).reactivateOldCardClicked();
    }

    ReactivateOldCardClick(CardDeactivatedManual.Listener listener) {
        super(0, listener);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CardDeactivatedManual.Listener.class);
    }

    @Override
    public final String getName() {
        return "reactivateOldCardClicked";
    }

    @Override
    public final String getSignature() {
        return "reactivateOldCardClicked()V";
    }
}
