/*
 * Stateless do-nothing Function1 used as CardEntryView's default text listener; its shared
 * INSTANCE casts the argument to String, checks it and returns Unit.
 */
package com.solbetor.mobile.wallet.clo.cardmanagement.cardentryview;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpStringListener extends Lambda implements Function1 {
   public static final NoOpStringListener INSTANCE = new NoOpStringListener();

   @Override
   public Object invoke(Object value) {
      this.onTextChanged((String)value);
      return Unit.INSTANCE;
   }

   NoOpStringListener() {
      super(1);
   }

   public final void onTextChanged( String it) {
      // Throws on null, so even the default listener rejects a null text.
      Intrinsics.checkParameterIsNotNull(it, "it");
   }
}
