package com.solbetor.mobile.onboarding.fuel.button;

import kotlin.Metadata;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;

@Metadata(mv = {1, 1, 15},
   d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002",
   d2 = {"<anonymous>", "", "invoke"}
)
final class SelectFuelButtonClickAction extends FunctionReference implements Function0 {
   @Override
   public Object invoke() {
      this.invokeOnClick();
      return Unit.INSTANCE;
   }

   public final void invokeOnClick() {
      ((SelectFuelButtonPresenter)this.receiver).onClick();
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(SelectFuelButtonPresenter.class);
   }

   @Override
   public final String getName() {
      return "onClick";
   }

   @Override
   public final String getSignature() {
      return "onClick()V";
   }

   SelectFuelButtonClickAction(SelectFuelButtonPresenter presenter) {
      super(0, presenter);
   }
}
