package com.solbetor.mobile.wallet.clo.cardmanagement.list;

import kotlin.Metadata;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;

@Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>",
        "", "invoke"})
final class AddCardButtonClickAction extends FunctionReference implements Function0 {
    @Override
    public Object invoke() {
        callPresenter();
        return Unit.INSTANCE;
    }

    public final void callPresenter() {
        ((ConnectedCardsPresenter) receiver).onAddCardButtonClicked();
    }

    AddCardButtonClickAction(ConnectedCardsPresenter presenter) {
        super(0, presenter);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ConnectedCardsPresenter.class);
    }

    @Override
    public final String getName() {
        return "onAddCardButtonClicked";
    }

    @Override
    public final String getSignature() {
        return "onAddCardButtonClicked()V";
    }
}
