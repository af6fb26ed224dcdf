package com.solbetor.mobile.garage.logs.fuel.add;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.solbetor.mobile.common.ui.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Metadata;
import kotlin.jvm.internal.Reflection;
import unnamed.ResourceIds;
import kotlin.Unit;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
   d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \u000e2\u00020\u0001:\u0001\u000eB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0014J\n\u0010\t\u001a\u0004\u0018\u00010\u0004H\u0016J\n\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0014J\b\u0010\f\u001a\u00020\rH\u0014\u00a8\u0006\u000f",
   d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/add/FirstLogModalActivity;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "getAnalyticsContext", "", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "onInitializeViews", "", "Companion", "garage_release"}
)
public final class FirstLogModalActivity extends BaseActivity {
   public static final Companion Companion = new Companion((byte) 0);
   private HashMap viewCache;

   @Override
   protected AppBarLayout getAppBarLayout() {
      return null;
   }

   @Override
   protected int getLayoutId() {
      return ResourceIds.layout.activity_first_log_modal;
   }

   @Override
   protected void onInitializeViews() {
      super.onInitializeViews();

      // Function reference to finish(), handed to the button's click action
      @Metadata(
         d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001\u00a2\u0006\u0002\b\u0002",
         d2 = {"<anonymous>", "", "invoke"}
      )
      final class FinishReference extends FunctionReference implements Function0 {
         @Override
         public final Object invoke() {
            finishActivity();
            return Unit.INSTANCE;
         }

         private void finishActivity() {
            ((FirstLogModalActivity) receiver).finish();
         }

         FinishReference(FirstLogModalActivity activity) {
            super(0, activity);
         }

         @Override
         public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(FirstLogModalActivity.class);
         }

         @Override
         public final String getName() {
            return "finish";
         }

         @Override
         public final String getSignature() {
            return "finish()V";
         }
      }
      ViewUtils.setOnClickAction((Button) this.findCachedViewById(ResourceIds.id.button), null, new FinishReference(this));
   }

   @Override
   protected Toolbar getToolbar() {
      return null;
   }

   @Override
   public String getAnalyticsContext() {
      return "Garage";
   }

   @Override
   public String getScreenName() {
      return "First_Log_Modal";
   }

   private View findCachedViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View cached = (View)this.viewCache.get(id);
      View view = cached;
      if (cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Metadata(
      d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007\u00a8\u0006\u0007",
      d2 = {"Lcom/solbetor/mobile/garage/logs/fuel/add/FirstLogModalActivity$Companion;", "", "()V", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "garage_release"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }

      public static Intent createIntent(Context context) {
         return new Intent(context, FirstLogModalActivity.class);
      }
   }
}
