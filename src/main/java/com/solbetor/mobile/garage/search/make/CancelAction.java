package com.solbetor.mobile.garage.search.make;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import unnamed.MakeSearchPresenter;
import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

@Metadata(d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
final class CancelAction extends FunctionReference implements Function0 {
   @Override
   public final Object invoke() {
      this.callOnCancelClicked();
      return Unit.INSTANCE;
   }

   private void callOnCancelClicked() {
      ((MakeSearchPresenter)this.receiver).onCancelClicked();
   }

   CancelAction(MakeSearchPresenter presenter) {
      super(0, presenter);
   }

   @Override
   public final KDeclarationContainer b() {
      return Reflection.a(MakeSearchPresenter.class);
   }

   @Override
   public final String c() {
      return "onCancelClicked";
   }

   @Override
   public final String d() {
      return "onCancelClicked()V";
   }
}
