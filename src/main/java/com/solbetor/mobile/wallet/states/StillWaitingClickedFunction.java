package com.solbetor.mobile.wallet.states;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

@Metadata(
        d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002",
        d2 = {"<anonymous>", "", "invoke"}
)
final class StillWaitingClickedFunction extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
        this.invokeListener();
        return Unit.INSTANCE;
    }

    private final void invokeListener() {
        ((NewCardOrdered.Listener)this.receiver).stillWaitingClicked();
    }

    StillWaitingClickedFunction(NewCardOrdered.Listener listener) {
        super(0, listener);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(NewCardOrdered.Listener.class);
    }

    @Override
    public final String getName() {
        return "stillWaitingClicked";
    }

    @Override
    public final String getSignature() {
        return "stillWaitingClicked()V";
    }
}
