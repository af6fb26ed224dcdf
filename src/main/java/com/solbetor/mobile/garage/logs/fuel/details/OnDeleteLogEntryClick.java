package com.solbetor.mobile.garage.logs.fuel.details;

import unnamed.FuelLogDetailsPresenter;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class OnDeleteLogEntryClick extends FunctionReference implements Function0 {

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(FuelLogDetailsPresenter.class);
    }

    @Override
    public final String getName() {
        return "onDeleteLogEntryClicked";
    }

    @Override
    public final String getSignature() {
        return "onDeleteLogEntryClicked()V";
    }

    OnDeleteLogEntryClick(FuelLogDetailsPresenter fuelLogDetailsPresenter) {
        super(0, fuelLogDetailsPresenter);
    }

    @Override
    public final Object invoke() {
        invokeOnReceiver();
        return Unit.INSTANCE;
    }

    // Forwards the call to the bound presenter
    private void invokeOnReceiver() {
        ((FuelLogDetailsPresenter) this.receiver).onDeleteLogEntryClicked();
    }
}
