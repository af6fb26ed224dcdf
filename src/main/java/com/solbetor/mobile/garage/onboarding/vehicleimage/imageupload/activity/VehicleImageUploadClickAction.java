package com.solbetor.mobile.garage.onboarding.vehicleimage.imageupload.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import unnamed.VehicleImageUploadPresenter;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>",
        "", "invoke"})
final class VehicleImageUploadClickAction extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
        callReceiver();
        return Unit.INSTANCE;
    }

    private void callReceiver() {
        ((VehicleImageUploadPresenter) receiver).uploadImageClicked();
    }

    VehicleImageUploadClickAction(VehicleImageUploadPresenter presenter) {
        super(0, presenter);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(VehicleImageUploadPresenter.class);
    }

    @Override
    public final String getName() {
        return "uploadImageClicked";
    }

    @Override
    public final String getSignature() {
        return "uploadImageClicked()V";
    }
}
