/*
 * Shared zero-argument action that does nothing and returns Unit, serving as the find-all listener
 * when a recall card is reset.
 */
package com.solbetor.mobile.garage.recalls.recallcardview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpUnitAction extends Lambda implements Function0<Unit> {
    public static final NoOpUnitAction INSTANCE = new NoOpUnitAction();

    NoOpUnitAction() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
