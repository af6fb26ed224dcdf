/*
 * Wraps a LinkBankPresenter as a no-argument Kotlin function whose invocation calls
 * onUseDifferentAccountClicked on it. The owner, name and signature describe that target method
 * for Kotlin reflection.
 */
package com.solbetor.mobile.wallet.payenrollment.linkbank.views;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import unnamed.LinkBankPresenter;
import kotlin.jvm.internal.Reflection;

final class UseDifferentAccountListener extends FunctionReference implements Function0 {
    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(LinkBankPresenter.class);
    }

    @Override
    public final String getName() {
        return "onUseDifferentAccountClicked";
    }

    @Override
    public final String getSignature() {
        return "onUseDifferentAccountClicked()V";
    }

    @Override
    public Object invoke() {
        callPresenter();
        // Function0 must return an object, so the call with no result yields Unit.
        return Unit.INSTANCE;
    }

    public final void callPresenter() {
        ((LinkBankPresenter) this.receiver).onUseDifferentAccountClicked();
    }

    UseDifferentAccountListener(LinkBankPresenter linkBankPresenter) {
        // Arity 0 matches the no-argument target; the presenter becomes the receiver that
        // callPresenter casts back.
        super(0, linkBankPresenter);
    }
}
