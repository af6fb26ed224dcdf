package com.solbetor.mobile.savings.learnmore;

import kotlin.Metadata;
import kotlin.Unit;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function0;

// Function reference to SavingsLearnMorePresenter.onCloseButtonClicked().
@Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class SavingsLearnMoreActivity$CloseButtonClick extends FunctionReference implements Function0 {
    SavingsLearnMoreActivity$CloseButtonClick(SavingsLearnMorePresenter savingsLearnMorePresenter) {
        super(0, savingsLearnMorePresenter);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SavingsLearnMorePresenter.class);
    }

    @Override
    public final String getName() {
        return "onCloseButtonClicked";
    }

    @Override
    public final String getSignature() {
        return "onCloseButtonClicked()V";
    }

    public final void dispatchCloseClick() {
        ((SavingsLearnMorePresenter) this.receiver).onCloseButtonClicked();
    }

    @Override
    public Object invoke() {
        dispatchCloseClick();
        return Unit.INSTANCE;
    }
}
