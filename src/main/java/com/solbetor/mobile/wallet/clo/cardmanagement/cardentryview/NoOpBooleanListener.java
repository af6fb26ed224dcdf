/*
 * Stateless do-nothing Function1 used as CardEntryView's default focus listener; its shared
 * INSTANCE unboxes the Boolean argument, ignores it and returns Unit.
 */
package com.solbetor.mobile.wallet.clo.cardmanagement.cardentryview;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpBooleanListener extends Lambda implements Function1 {
   public static final NoOpBooleanListener INSTANCE = new NoOpBooleanListener();

   @Override
   public Object invoke(Object value) {
      // A null argument throws here when unboxed.
      this.onValueChanged(((Boolean)value).booleanValue());
      return Unit.INSTANCE;
   }

   NoOpBooleanListener() {
      super(1);
   }

   public final void onValueChanged(boolean it) {
   }
}
