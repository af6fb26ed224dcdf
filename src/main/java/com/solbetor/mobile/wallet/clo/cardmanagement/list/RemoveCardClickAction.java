package com.solbetor.mobile.wallet.clo.cardmanagement.list;

import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.EmpyrCard;

import kotlin.Metadata;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;

@Metadata(mv = {1, 1, 15}, d1 = "\0\u0014\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u0015\u0010\u0002\u001a\u00110\u0003\u00a2\u0006\f\b\u0004\u0012\b\b\u0005\u0012\u0004\b\b(\u0006\u00a2\u0006\u0002\b\u0007", d2 = {"<anonymous>",
        "", "p1", "Lcom/solbetor/mobile/webservices/rx/loyalty/LoyaltyApiWebServices$EmpyrCard;",
        "Lkotlin/ParameterName;", "name", "card", "invoke"})
final class RemoveCardClickAction extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object card) {
        callPresenter((EmpyrCard) card);
        return Unit.INSTANCE;
    }

    public final void callPresenter(EmpyrCard p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((ConnectedCardsPresenter) receiver).onRemoveCardClicked(p1);
    }

    RemoveCardClickAction(ConnectedCardsPresenter presenter) {
        super(1, presenter);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ConnectedCardsPresenter.class);
    }

    @Override
    public final String getName() {
        return "onRemoveCardClicked";
    }

    @Override
    public final String getSignature() {
        return "onRemoveCardClicked(Lcom/solbetor/mobile/webservices/rx/loyalty/LoyaltyApiWebServices$EmpyrCard;)V";
    }
}
