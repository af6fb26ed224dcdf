package com.solbetor.mobile.wallet.account.card.lsd;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.entities.wallet.AddressInfo;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.wallet.WalletResources.Id;
import com.solbetor.mobile.wallet.WalletResources.Layout;
import com.solbetor.mobile.wallet.payenrollment.addressview.AddressView;
import com.solbetor.mobile.wallet.payenrollment.addressview.AddressView.AddressCheckListener;
import com.solbetor.mobile.wallet.payenrollment.addressview.AddressView.AddressViewListener;
import com.solbetor.mobile.wallet.payenrollment.addressview.addresscheck.AddressCheckModalActivity;
import com.solbetor.mobile.wallet.payenrollment.addressview.addresscheck.AddressCheckType;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

import kotlin.Metadata;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(
   mv = {1, 1, 15},
   d1 = {"\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\n\u0018\0 \u001f2\u00020\u00012\u00020\u00022\u00020\u0003:\u0001\u001fB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\nH\u0016J\n\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\b\u0010\r\u001a\u00020\u000eH\u0014J\n\u0010\u000f\u001a\u0004\u0018\u00010\nH\u0016J\n\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0014J\"\u0010\u0012\u001a\u00020\u00062\u0006\u0010\u0013\u001a\u00020\u000e2\u0006\u0010\u0014\u001a\u00020\u000e2\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0014J\b\u0010\u0017\u001a\u00020\u0006H\u0014J\u0010\u0010\u0018\u001a\u00020\u00062\u0006\u0010\u0019\u001a\u00020\bH\u0016J\u0018\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u0019\u001a\u00020\b2\u0006\u0010\u001b\u001a\u00020\bH\u0016J\u0010\u0010\u001c\u001a\u00020\u00062\u0006\u0010\u0019\u001a\u00020\bH\u0016J\u0010\u0010\u001d\u001a\u00020\u00062\u0006\u0010\u0019\u001a\u00020\bH\u0016J\b\u0010\u001e\u001a\u00020\u0006H\u0016\u00a8\u0006 "},
   d2 = {"Lcom/solbetor/mobile/wallet/account/card/lsd/ChangeShippingModalActivity;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "Lcom/solbetor/mobile/wallet/payenrollment/addressview/AddressView$AddressViewListener;", "Lcom/solbetor/mobile/wallet/payenrollment/addressview/AddressView$AddressCheckListener;", "()V", "addressVerified", "", "addressInfo", "Lcom/solbetor/mobile/common/entities/wallet/AddressInfo;", "getAnalyticsContext", "", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onInitializeViews", "showAddressNotFound", "providedAddress", "showConfirmAddress", "suggestedAddress", "showMissingSecondary", "showSecondaryInvalid", "switchToggled", "Companion", "wallet_release"}
)
public final class ChangeShippingModalActivity extends BaseActivity implements AddressCheckListener, AddressViewListener {
   public static final ChangeShippingModalActivity.Companion Companion = new ChangeShippingModalActivity.Companion((DefaultConstructorMarker)null);
   private HashMap viewCache;

   @Override
   protected void onInitializeViews() {
      super.onInitializeViews();
      ((AddressView)this.getCachedView(Id.addressView)).setAddressViewListener((AddressViewListener)this);
      ((AddressView)this.getCachedView(Id.addressView)).setAddressCheckListener((AddressCheckListener)this);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(resultCode == -1 && data != null) {
         Parcelable addressInfo = data.getParcelableExtra("KEY_RESULT_ADDRESS");
         Intrinsics.checkExpressionValueIsNotNull(addressInfo, "addressInfo");
         this.addressVerified((AddressInfo)addressInfo);
      } else if(data != null && data.getBooleanExtra("KEY_FOCUS_SECONDARY", false)) {
         ((AddressView)this.getCachedView(Id.addressView)).focusAddress2();
      }

   }

   @Override
   public void addressVerified(AddressInfo addressInfo) {
      Intrinsics.checkParameterIsNotNull(addressInfo, "addressInfo");
      Intent intent = new Intent();
      intent.putExtra("KEY_UPDATED_ADDRESS_INFO", (Parcelable)addressInfo);
      this.setResult(-1, intent);
      this.finish();
   }

   @Override
   public void showSecondaryInvalid(AddressInfo providedAddress) {
      Intrinsics.checkParameterIsNotNull(providedAddress, "providedAddress");
      Intent intent = AddressCheckModalActivity.Companion.createIntent((Context)this, AddressCheckType.Reason.WRONG_SECONDARY.name(), providedAddress, (AddressInfo)null);
      this.startActivityForResult(intent, 1000);
   }

   @Override
   public void showMissingSecondary(AddressInfo providedAddress) {
      Intrinsics.checkParameterIsNotNull(providedAddress, "providedAddress");
      Intent intent = AddressCheckModalActivity.Companion.createIntent((Context)this, AddressCheckType.Reason.MISSING_SECONDARY.name(), providedAddress, (AddressInfo)null);
      this.startActivityForResult(intent, 1000);
   }

   @Override
   public void showAddressNotFound(AddressInfo providedAddress) {
      Intrinsics.checkParameterIsNotNull(providedAddress, "providedAddress");
      Intent intent = AddressCheckModalActivity.Companion.createIntent((Context)this, AddressCheckType.Reason.NOT_FOUND.name(), providedAddress, (AddressInfo)null);
      this.startActivityForResult(intent, 1000);
   }

   @Override
   public void showConfirmAddress(AddressInfo providedAddress, AddressInfo suggestedAddress) {
      Intrinsics.checkParameterIsNotNull(providedAddress, "providedAddress");
      Intrinsics.checkParameterIsNotNull(suggestedAddress, "suggestedAddress");
      Intent intent = AddressCheckModalActivity.Companion.createIntent((Context)this, AddressCheckType.Reason.CONFIRM_ADDRESS.name(), providedAddress, suggestedAddress);
      this.startActivityForResult(intent, 1000);
   }

   @Override
   public void switchToggled() {
   }

   @Override
   protected int getLayoutId() {
      return Layout.activity_change_shipping_modal;
   }

   @Override
   protected Toolbar getToolbar() {
      View view = this.findViewById(Id.toolbar);
      return (Toolbar)view;
   }

   @Override
   protected AppBarLayout getAppBarLayout() {
      View view = this.findViewById(Id.appbarlayout);
      return (AppBarLayout)view;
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
      return "Change_Shipping_Modal";
   }

   @Override
   public String getScreenName() {
      return "Change_Shipping_Modal";
   }

   @Metadata(
      mv = {1, 1, 15},
      d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b"},
      d2 = {"Lcom/solbetor/mobile/wallet/account/card/lsd/ChangeShippingModalActivity$Companion;", "", "()V", "KEY_UPDATED_ADDRESS_INFO", "", "REQUEST_CODE", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "wallet_release"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final Intent createIntent(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intent intent = new Intent(context, ChangeShippingModalActivity.class);
         return intent;
      }
   }
}
