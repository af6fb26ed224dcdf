package com.solbetor.mobile.garage.recalls.recalldetails;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

@Metadata(
   d1 = {"\u0000\b\n\u0000\n\u0002\u0010\u0002\n\u0000\u0010\u0000\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002"},
   d2 = {"<anonymous>", "", "invoke"}
)
final class DismissRecallFunction extends FunctionReference implements Function0 {
   @Override
   public final Object invoke() {
      this.dismissRecall();
      return Unit.INSTANCE;
   }

   private void dismissRecall() {
      ((RecallDetailsPresenter)this.receiver).dismissRecallClicked();
   }

   DismissRecallFunction(RecallDetailsPresenter presenter) {
      super(0, presenter);
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(RecallDetailsPresenter.class);
   }

   @Override
   public final String getName() {
      return "dismissRecallClicked";
   }

   @Override
   public final String getSignature() {
      return "dismissRecallClicked()V";
   }
}
