package com.solbetor.mobile.wallet.clo.offers.details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.solbetor.mobile.common.di.BuildUtilsDelegate;
import com.solbetor.mobile.common.di.ImageLoaderFactory;
import com.solbetor.mobile.common.entities.SavingsOffer;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.WebViewActivity;
import com.solbetor.mobile.wallet.WalletResources;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;

import com.solbetor.mobile.common.utils.Link;
import unnamed.MapsLauncher;
import com.solbetor.mobile.common.utils.NetworkUtils;
import unnamed.SpanApplier;
import com.solbetor.mobile.common.utils.ViewUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 15}, d1 = "\0b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010\u0006\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0014\u0018\0 B2\u00020\u00012\u00020\u0002:\u0001BB\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0016\u001a\u00020\u0017H\u0016J\b\u0010\u0018\u001a\u00020\0H\u0016J\n\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0014J\b\u0010\u001b\u001a\u00020\u001cH\u0014J\b\u0010\u001d\u001a\u00020\u001eH\u0014J\n\u0010\u001f\u001a\u0004\u0018\u00010\u0017H\u0016J\n\u0010 \u001a\u0004\u0018\u00010!H\u0014J\b\u0010\"\u001a\u00020#H\u0016J\b\u0010$\u001a\u00020#H\u0016J\b\u0010%\u001a\u00020#H\u0016J\b\u0010&\u001a\u00020#H\u0016J \u0010'\u001a\u00020#2\u0006\u0010(\u001a\u00020\u00172\u0006\u0010)\u001a\u00020*2\u0006\u0010+\u001a\u00020*H\u0016J\u0010\u0010,\u001a\u00020#2\u0006\u0010-\u001a\u00020\u0017H\u0016J\n\u0010.\u001a\u0004\u0018\u00010/H\u0002J\b\u00100\u001a\u00020#H\u0014J\u0010\u00101\u001a\u00020#2\u0006\u00102\u001a\u00020\u0017H\u0016J\u0010\u00103\u001a\u00020#2\u0006\u00104\u001a\u00020\u0017H\u0016J\u0010\u00105\u001a\u00020#2\u0006\u00106\u001a\u00020\u0017H\u0016J\u0010\u00107\u001a\u00020#2\u0006\u00108\u001a\u00020\u0017H\u0016J\u0012\u00109\u001a\u00020#2\b\u0010:\u001a\u0004\u0018\u00010\u0017H\u0016J\u0010\u0010;\u001a\u00020#2\u0006\u0010(\u001a\u00020\u0017H\u0016J\b\u0010<\u001a\u00020#H\u0002J\b\u0010=\u001a\u00020#H\u0002J\b\u0010>\u001a\u00020#H\u0016J\b\u0010?\u001a\u00020#H\u0016J\b\u0010@\u001a\u00020#H\u0016J\u0012\u0010A\u001a\u00020#2\b\u0010:\u001a\u0004\u0018\u00010\u0017H\u0016R\u001e\u0010\u0004\u001a\u00020\u00058\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u00020\u000b8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001e\u0010\u0010\u001a\u00020\u00118\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015\u00a8\u0006C", d2 = {"Lcom/solbetor/mobile/wallet/clo/offers/details/OfferDetailsActivity;", "Lcom/solbetor/mobile/wallet/clo/offers/details/OfferDetailsDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "()V", "buildUtilsDelegate", "Lcom/solbetor/mobile/common/di/BuildUtilsDelegate;", "getBuildUtilsDelegate$wallet_release", "()Lcom/solbetor/mobile/common/di/BuildUtilsDelegate;", "setBuildUtilsDelegate$wallet_release", "(Lcom/solbetor/mobile/common/di/BuildUtilsDelegate;)V", "networkUtilsDelegate", "Lcom/solbetor/mobile/common/utils/NetworkUtilsDelegate;", "getNetworkUtilsDelegate$wallet_release", "()Lcom/solbetor/mobile/common/utils/NetworkUtilsDelegate;", "setNetworkUtilsDelegate$wallet_release", "(Lcom/solbetor/mobile/common/utils/NetworkUtilsDelegate;)V", "presenter", "Lcom/solbetor/mobile/wallet/clo/offers/details/OfferDetailsPresenter;", "getPresenter$wallet_release", "()Lcom/solbetor/mobile/wallet/clo/offers/details/OfferDetailsPresenter;", "setPresenter$wallet_release", "(Lcom/solbetor/mobile/wallet/clo/offers/details/OfferDetailsPresenter;)V", "getAnalyticsContext", "", "getAnalyticsSource", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;", "getIsUsingLightStatusBar", "", "getLayoutId", "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;", "hideActivateButton", "", "hideActivatedButton", "hideBusyActivating", "hideOfferImage", "launchDirections", "title", "latitude", "", "longitude", "launchTermsAndConditions", "termsUrl", "makeTermsAndConditionsLink", "Lcom/solbetor/mobile/common/utils/Link;", "onInitializeViews", "setDetails", "details", "setDistance", "distance", "setOfferAmount", "amount", "setVenueAddress", "address", "setVenueImage", "imageUrl", "setVenueName", "setupLinks", "setupListeners", "showActivateButton", "showActivatedButton", "showBusyActivating", "showOfferImage", "Companion", "wallet_release"})
public final class OfferDetailsActivity extends BaseActivity implements OfferDetailsDelegate {
   public static final OfferDetailsActivity.Companion companion = new OfferDetailsActivity.Companion((DefaultConstructorMarker)null);
   public OfferDetailsPresenter presenter;
   public NetworkUtils networkUtilsDelegate;
   public BuildUtilsDelegate buildUtilsDelegate;
   private HashMap viewCache;

   public final OfferDetailsPresenter getPresenter() {
      OfferDetailsPresenter presenter = this.presenter;
      if (presenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      return presenter;
   }

   // Closes the screen when no offer was passed in the extras.
   @Override
   protected void onInitializeViews() {
      super.onInitializeViews();
      Bundle extras = this.extras;
      SavingsOffer offer;
      if (extras != null) {
         offer = (SavingsOffer)extras.getParcelable("OFFER");
      } else {
         offer = null;
      }

      if (offer == null) {
         this.finish();
      } else {
         this.setupLinks();
         this.setupListeners();
         ImageView offerImage = (ImageView)this.findView(WalletResources.Id.offerImage);
         Intrinsics.checkNotNullExpressionValue(offerImage, "offerImage");
         offerImage.setBackground(this.getDrawable(WalletResources.Drawable.rounded_rectangle_outline));
         offerImage.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
         offerImage.setClipToOutline(true);
      }

   }

   @Override
   public void setVenueName(String title) {
      Intrinsics.checkNotNullParameter(title, "title");
      TextView view = (TextView)this.findView(WalletResources.Id.venueTitle);
      Intrinsics.checkNotNullExpressionValue(view, "venueTitle");
      view.setText(title);
   }

   @Override
   public void setVenueAddress(String address) {
      Intrinsics.checkNotNullParameter(address, "address");
      TextView view = (TextView)this.findView(WalletResources.Id.venueAddress);
      Intrinsics.checkNotNullExpressionValue(view, "venueAddress");
      view.setText(address);
   }

   @Override
   public void setVenueImage(String imageUrl) {
      ImageLoaderFactory.with((FragmentActivity)this).load(imageUrl).placeholder(WalletResources.Drawable.shopping_cart).into((ImageView)this.findView(WalletResources.Id.venueImage));
   }

   @Override
   public void showOfferImage(String imageUrl) {
      ViewUtils.show((ImageView)this.findView(WalletResources.Id.offerImage));
      ImageLoaderFactory.with((FragmentActivity)this).load(imageUrl).into((ImageView)this.findView(WalletResources.Id.offerImage));
   }

   @Override
   public void hideOfferImage() {
      ViewUtils.hide((ImageView)this.findView(WalletResources.Id.offerImage));
   }

   @Override
   public void setOfferAmount(String amount) {
      Intrinsics.checkNotNullParameter(amount, "amount");
      TextView view = (TextView)this.findView(WalletResources.Id.offerAmount);
      Intrinsics.checkNotNullExpressionValue(view, "offerAmount");
      view.setText(amount);
   }

   @Override
   public void setDetails(String details) {
      Intrinsics.checkNotNullParameter(details, "details");
      TextView view = (TextView)this.findView(WalletResources.Id.offerDetails);
      Intrinsics.checkNotNullExpressionValue(view, "offerDetails");
      view.setText(details);
   }

   @Override
   public void setDistance(String distance) {
      Intrinsics.checkNotNullParameter(distance, "distance");
      TextView view = (TextView)this.findView(WalletResources.Id.directionsLabel);
      Intrinsics.checkNotNullExpressionValue(view, "directionsLabel");
      view.setText(distance);
   }

   @Override
   public void hideActivateButton() {
      ViewUtils.hide((Button)this.findView(WalletResources.Id.activateOfferButton));
   }

   @Override
   public void hideActivatedButton() {
      ViewUtils.hide((Button)this.findView(WalletResources.Id.offerActivatedButton));
   }

   @Override
   public void showActivatedButton() {
      ViewUtils.show((Button)this.findView(WalletResources.Id.offerActivatedButton));
   }

   @Override
   public void showActivateButton() {
      ViewUtils.show((Button)this.findView(WalletResources.Id.activateOfferButton));
   }

   @Override
   public void showBusyActivating() {
      ViewUtils.show((ProgressBar)this.findView(WalletResources.Id.busyIndicator));
      ViewUtils.hide((Button)this.findView(WalletResources.Id.activateOfferButton));
   }

   @Override
   public void hideBusyActivating() {
      ViewUtils.hide((ProgressBar)this.findView(WalletResources.Id.busyIndicator));
   }

   @Override
   public void launchTermsAndConditions(String termsUrl) {
      Intrinsics.checkNotNullParameter(termsUrl, "termsUrl");
      this.startActivity(WebViewActivity.createIntentWithMeta(this, Uri.parse(termsUrl), this.getString(WalletResources.Strings.label_cloTermsOfService), "CLO_Terms_Of_Service", this.getAnalyticsContext()));
   }

   @Override
   public void launchDirections(String title, double latitude, double longitude) {
      Intrinsics.checkNotNullParameter(title, "title");
      MapsLauncher.launchDirections(title, new LatLng(latitude, longitude), this);
   }

   @Override
   protected int getLayoutId() {
      return WalletResources.Layout.activity_offer_details;
   }

   @Override
   protected Toolbar getToolbar() {
      return (Toolbar)this.findViewById(WalletResources.Id.toolbar);
   }

   @Override
   protected AppBarLayout getAppBarLayout() {
      return (AppBarLayout)this.findViewById(WalletResources.Id.appbarlayout);
   }

   private final void setupListeners() {
      Button directionsButton = (Button)this.findView(WalletResources.Id.directionsButton);
      final OfferDetailsPresenter directionsPresenter = this.presenter;
      if (directionsPresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      ViewUtils.setOnClickAction(directionsButton, null, new Function0() {
         @Override
         public final Object invoke() {
            directionsPresenter.onDirectionsButtonClicked();
            return Unit.INSTANCE;
         }
      });
      Button activateButton = (Button)this.findView(WalletResources.Id.activateOfferButton);
      final OfferDetailsPresenter activatePresenter = this.presenter;
      if (activatePresenter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      ViewUtils.setOnClickAction(activateButton, null, new Function0() {
         @Override
         public final Object invoke() {
            activatePresenter.onActivateOfferClicked();
            return Unit.INSTANCE;
         }
      });
   }

   private final void setupLinks() {
      SpanApplier.of((TextView)this.findView(WalletResources.Id.termsText)).addLink(this.makeTermsAndConditionsLink()).apply();
   }

   private final Link makeTermsAndConditionsLink() {
      Link link = new Link(this.getString(WalletResources.Strings.generic_terms_and_conditions));
      link.setTextColor(ContextCompat.getColor(this, WalletResources.Color.blue_primary));
      link.setUnderlined(false);
      link.setBold(false);
      link.setOnClickListener(new Link.OnClickListener() {
         @Override
         public final void onClick(String clickedText) {
            OfferDetailsActivity.this.getPresenter().onTermsAndConditionsClicked();
         }
      });
      return link;
   }

   // Looks a view up by id once and serves it from the cache afterwards.
   public View findView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public String getAnalyticsContext() {
      return "Pay";
   }

   @Override
   public String getScreenName() {
      return "GasBack_Offer_Details";
   }

   protected boolean getIsUsingLightStatusBar() {
      return true;
   }

   @Metadata(mv = {1, 1, 15}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u000b",
      d2 = {"Lcom/solbetor/mobile/wallet/clo/offers/details/OfferDetailsActivity$Companion;", "", "()V", "OFFER", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "offer", "Lcom/solbetor/mobile/common/entities/SavingsOffer;", "wallet_release"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final Intent createIntent(Context context, SavingsOffer offer) {
         Intrinsics.checkNotNullParameter(context, "context");
         Intrinsics.checkNotNullParameter(offer, "offer");
         Intent intent = new Intent(context, OfferDetailsActivity.class);
         intent.putExtra("OFFER", (Parcelable)offer);
         return intent;
      }
   }
}
