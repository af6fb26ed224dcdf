package com.solbetor.mobile.garage.search.model;

import unnamed.ModelSearchActivityPresenter;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class HelperButtonAction extends FunctionReference implements Function0 {
    @Override
    public final Object invoke() {
        ((ModelSearchActivityPresenter) this.receiver).helperButtonClicked();
        return Unit.INSTANCE;
    }

    HelperButtonAction(ModelSearchActivityPresenter modelSearchActivityPresenter) {
        super(0, modelSearchActivityPresenter);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.a(ModelSearchActivityPresenter.class);
    }

    @Override
    public final String getName() {
        return "helperButtonClicked";
    }

    @Override
    public final String getSignature() {
        return "helperButtonClicked()V";
    }
}
