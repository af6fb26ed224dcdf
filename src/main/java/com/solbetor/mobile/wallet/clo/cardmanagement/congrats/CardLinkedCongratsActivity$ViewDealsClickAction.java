package com.solbetor.mobile.wallet.clo.cardmanagement.congrats;

import kotlin.Metadata;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;

@Metadata(mv = {1, 1, 15},
        d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "",
                "invoke"})
final class CardLinkedCongratsActivity$ViewDealsClickAction extends FunctionReference implements Function0 {
    @Override
    public Object invoke() {
        this.invokeViewDeals();
        return Unit.a;
    }

    public final void invokeViewDeals() {
        ((CardLinkedCongratsPresenter) this.receiver).onViewDealsButtonClicked();
    }

    CardLinkedCongratsActivity$ViewDealsClickAction(CardLinkedCongratsPresenter presenter) {
        super(0, presenter);
    }

    @Override
    public final KDeclarationContainer b() {
        return Reflection.a(CardLinkedCongratsPresenter.class);
    }

    @Override
    public final String c() {
        return "onViewDealsButtonClicked";
    }

    @Override
    public final String d() {
        return "onViewDealsButtonClicked()V";
    }
}
