/*
 * Callable reference bound to a RecallCardPresenter: invoking it calls findAllRecallsClicked on
 * the presenter given to the constructor, and the owner, name and signature methods describe that
 * target.
 */
package com.solbetor.mobile.garage.recalls.recallcardview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import unnamed.RecallCardPresenter;

final class FindAllRecallsFunction extends FunctionReference implements Function0<Unit> {

    FindAllRecallsFunction(RecallCardPresenter presenter) {
        super(0, presenter);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(RecallCardPresenter.class);
    }

    @Override
    public final String getName() {
        return "findAllRecallsClicked";
    }

    @Override
    public final String getSignature() {
        // JVM descriptor for a method with no parameters and a void return.
        return "findAllRecallsClicked()V";
    }

    @Override
    public final Unit invoke() {
        ((RecallCardPresenter) this.receiver).findAllRecallsClicked();
        return Unit.INSTANCE;
    }
}
