package com.solbetor.mobile.wallet.account.card.lsd;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.StyledAppCompatButton;
import com.solbetor.mobile.wallet.WalletResources.Id;
import com.solbetor.mobile.wallet.WalletResources.Layout;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KDeclarationContainer;
import kotlin.jvm.internal.Reflection;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
   mv = {1, 1, 15},
   d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\0 \u00102\u00020\u0001:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0014J\n\u0010\t\u001a\u0004\u0018\u00010\u0004H\u0016J\n\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0014J\b\u0010\f\u001a\u00020\rH\u0002J\b\u0010\u000e\u001a\u00020\rH\u0002J\b\u0010\u000f\u001a\u00020\rH\u0014\u00a8\u0006\u0011"},
   d2 = {"Lcom/solbetor/mobile/wallet/account/card/lsd/DisableCardModalActivity;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "getAnalyticsContext", "", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;", "onCancel", "", "onConfirm", "onInitializeViews", "Companion", "wallet_release"}
)
public final class DisableCardModalActivity extends BaseActivity {
   public static final DisableCardModalActivity.Companion Companion = new DisableCardModalActivity.Companion((DefaultConstructorMarker)null);
   private HashMap viewCache;

   public static final void onCancel(DisableCardModalActivity activity) {
      activity.finishCancelled();
   }

   public static final void onConfirm(DisableCardModalActivity activity) {
      activity.finishConfirmed();
   }

   private final void finishConfirmed() {
      this.setResult(-1);
      this.finish();
   }

   private final void finishCancelled() {
      this.setResult(0);
      this.finish();
   }

   @Override
   protected void onInitializeViews() {
      super.onInitializeViews();
      ImageView closeButton = (ImageView)this.getCachedView(Id.closeButton);
      DisableCardModalActivity activity = this;

      // Function references that forward a click to the matching handler on the receiver
      final class CloseClickReference extends FunctionReference implements Function0 {
         CloseClickReference(DisableCardModalActivity target) {
            super(0, target);
         }

         @Override
         public Object invoke() {
            this.invokeCancel();
            return Unit.INSTANCE;
         }

         public final void invokeCancel() {
            DisableCardModalActivity.onCancel((DisableCardModalActivity)this.receiver);
         }

         @Override
         public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(DisableCardModalActivity.class);
         }

         @Override
         public final String getName() {
            return "onCancel";
         }

         @Override
         public final String getSignature() {
            return "onCancel()V";
         }
      }
      Function0 listener = (Function0)(new CloseClickReference(activity));
      ViewUtils.setOnClickListener(closeButton, null, listener);
      StyledAppCompatButton button = (StyledAppCompatButton)this.getCachedView(Id.confirmButton);

      final class ConfirmClickReference extends FunctionReference implements Function0 {
         ConfirmClickReference(DisableCardModalActivity target) {
            super(0, target);
         }

         @Override
         public Object invoke() {
            this.invokeConfirm();
            return Unit.INSTANCE;
         }

         public final void invokeConfirm() {
            DisableCardModalActivity.onConfirm((DisableCardModalActivity)this.receiver);
         }

         @Override
         public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(DisableCardModalActivity.class);
         }

         @Override
         public final String getName() {
            return "onConfirm";
         }

         @Override
         public final String getSignature() {
            return "onConfirm()V";
         }
      }
      listener = (Function0)(new ConfirmClickReference(activity));
      ViewUtils.setOnClickListener(button, null, listener);
      button = (StyledAppCompatButton)this.getCachedView(Id.cancelButton);

      final class CancelClickReference extends FunctionReference implements Function0 {
         CancelClickReference(DisableCardModalActivity target) {
            super(0, target);
         }

         @Override
         public Object invoke() {
            this.invokeCancel();
            return Unit.INSTANCE;
         }

         public final void invokeCancel() {
            DisableCardModalActivity.onCancel((DisableCardModalActivity)this.receiver);
         }

         @Override
         public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(DisableCardModalActivity.class);
         }

         @Override
         public final String getName() {
            return "onCancel";
         }

         @Override
         public final String getSignature() {
            return "onCancel()V";
         }
      }
      listener = (Function0)(new CancelClickReference(activity));
      ViewUtils.setOnClickListener(button, null, listener);
   }

   @Override
   protected int getLayoutId() {
      return Layout.activity_disable_card_modal;
   }

   @Override
   protected Toolbar getToolbar() {
      return (Toolbar)null;
   }

   @Override
   protected AppBarLayout getAppBarLayout() {
      return (AppBarLayout)null;
   }

   public View getCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   public String getAnalyticsContext() {
      return "Disable_Card_Modal";
   }

   @Override
   public String getScreenName() {
      return "Disable_Card_Modal";
   }

   @Metadata(
      mv = {1, 1, 15},
      d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t"},
      d2 = {"Lcom/solbetor/mobile/wallet/account/card/lsd/DisableCardModalActivity$Companion;", "", "()V", "REQUEST_CODE", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "wallet_release"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final Intent createIntent(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intent intent = new Intent(context, DisableCardModalActivity.class);
         return intent;
      }
   }
}
