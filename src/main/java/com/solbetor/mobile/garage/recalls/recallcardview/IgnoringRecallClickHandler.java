/*
 * Shared recall-click listener that accepts a Recall and does nothing, used where a card needs a
 * listener but clicks should have no effect.
 */
package com.solbetor.mobile.garage.recalls.recallcardview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.Recall;

final class IgnoringRecallClickHandler extends Lambda implements Function1<Recall, Unit> {
    public static final IgnoringRecallClickHandler INSTANCE = new IgnoringRecallClickHandler();

    IgnoringRecallClickHandler() {
        super(1);
    }

    @Override
    public final Unit invoke(Recall it) {
        // The recall is ignored, but a null argument still throws here.
        Intrinsics.checkParameterIsNotNull(it, "it");
        return Unit.INSTANCE;
    }
}
