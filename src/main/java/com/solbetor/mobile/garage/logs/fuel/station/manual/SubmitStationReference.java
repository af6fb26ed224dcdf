package com.solbetor.mobile.garage.logs.fuel.station.manual;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import unnamed.ManualStationEntryPresenter;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>",
        "", "invoke"})
final class SubmitStationReference extends FunctionReference implements Function0 {
    SubmitStationReference(ManualStationEntryPresenter manualStationEntryPresenter) {
        super(0, manualStationEntryPresenter);
    }

    @Override
    public final Object invoke() {
        ((ManualStationEntryPresenter) this.receiver).submitStation();
        return Unit.INSTANCE;
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ManualStationEntryPresenter.class);
    }

    @Override
    public final String getName() {
        return "submitStation";
    }

    @Override
    public final String getSignature() {
        return "submitStation()V";
    }
}
