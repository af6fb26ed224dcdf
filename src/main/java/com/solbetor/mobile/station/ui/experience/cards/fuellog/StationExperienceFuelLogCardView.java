package com.solbetor.mobile.station.ui.experience.cards.fuellog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.solbetor.mobile.common.di.ImageLoader;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.station.R;
import com.solbetor.mobile.station.ui.experience.cards.BaseStationExperienceCardView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Metadata;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import com.solbetor.mobile.common.utils.ImageUrlBuilderDelegate;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.core.Observable;
import unnamed.ViewInjector;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(
   mv = {1, 1, 15},
   d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0006\u0018\0 #2\u00020\u00012\u00020\u00022\u00020\u0003:\u0002#$B%\b\u0007\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\n\b\u0002\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\b\u0002\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0019\u001a\u00020\u001aH\u0016J\b\u0010\u001b\u001a\u00020\u001aH\u0007J!\u0010\u001c\u001a\u00020\u001a2\n\b\u0001\u0010\u001d\u001a\u0004\u0018\u00010\t2\u0006\u0010\u001e\u001a\u00020\u001fH\u0002\u00a2\u0006\u0002\u0010 J\b\u0010!\u001a\u00020\u001aH\u0016J\b\u0010\"\u001a\u00020\u001aH\u0016R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001e\u0010\r\u001a\u00020\u000e8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0010\"\u0004\b\u0011\u0010\u0012R\u001e\u0010\u0013\u001a\u00020\u00148\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0015\u0010\u0016\"\u0004\b\u0017\u0010\u0018\u00a8\u0006%"},
   d2 = {"Lcom/solbetor/mobile/station/ui/experience/cards/fuellog/StationExperienceFuelLogCardView;", "Lcom/solbetor/mobile/station/ui/experience/cards/BaseStationExperienceCardView;", "Lcom/solbetor/mobile/station/ui/experience/cards/fuellog/StationExperienceFuelLogCardDelegate;", "Landroidx/lifecycle/LifecycleObserver;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyle", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "disposable", "Lio/reactivex/disposables/Disposable;", "lifecycleOwner", "Landroidx/lifecycle/LifecycleOwner;", "getLifecycleOwner$station_release", "()Landroidx/lifecycle/LifecycleOwner;", "setLifecycleOwner$station_release", "(Landroidx/lifecycle/LifecycleOwner;)V", "presenter", "Lcom/solbetor/mobile/station/ui/experience/cards/fuellog/StationExperienceFuelLogCardPresenter;", "getPresenter$station_release", "()Lcom/solbetor/mobile/station/ui/experience/cards/fuellog/StationExperienceFuelLogCardPresenter;", "setPresenter$station_release", "(Lcom/solbetor/mobile/station/ui/experience/cards/fuellog/StationExperienceFuelLogCardPresenter;)V", "hideCard", "", "onDestroy", "setValues", "iconRes", "isCompleted", "", "(Ljava/lang/Integer;Z)V", "showCompleted", "showNotCompleted", "Companion", "Listener", "station_release"}
)
public final class StationExperienceFuelLogCardView extends BaseStationExperienceCardView implements StationExperienceFuelLogCardDelegate, LifecycleObserver {
   public static final StationExperienceFuelLogCardView.Companion companion = new StationExperienceFuelLogCardView.Companion((DefaultConstructorMarker)null);
   public StationExperienceFuelLogCardPresenter presenter;
   public LifecycleOwner lifecycleOwner;
   private Disposable disposable;
   private HashMap viewCache;

   public StationExperienceFuelLogCardView(Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public StationExperienceFuelLogCardView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   // Uses the default for each argument whose bit is set in defaultsMask.
   public StationExperienceFuelLogCardView(Context context, AttributeSet attrs, int defStyle, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyle);
   }

   public StationExperienceFuelLogCardView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      ViewInjector.inject(this);
      LifecycleOwner owner = this.lifecycleOwner;
      if (owner == null) {
         Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
      }

      owner.getLifecycle().addObserver(this);
      AppCompatButton ctaButton = (AppCompatButton)this.findCachedViewById(R.id.ctaButton);
      Intrinsics.checkExpressionValueIsNotNull(ctaButton, "ctaButton");
      Observable clicks = ViewUtils.clicks(ctaButton);
      Intrinsics.checkExpressionValueIsNotNull(clicks, "RxView.clicks(this).map(AnyToUnit)");
      this.disposable = clicks.throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe((Consumer)(new Consumer() {
         @Override
         public void accept(Object click) {
            StationExperienceFuelLogCardView.this.getPresenter$station_release().onCtaClicked();
         }
      }));
      int iconSize = this.getResources().getDimensionPixelSize(R.dimen.station_experience_icon_size);
      String iconModel = new ImageUrlBuilderDelegate().buildUrl("https://images.stationapp.example/di/shared/experience/fuel-log.png", String.valueOf(iconSize), String.valueOf(iconSize));
      ImageLoader.with(context.getApplicationContext()).load(iconModel).override(iconSize, iconSize).setInitialThumbnailResId(R.drawable.blue_grey_circle).into((ImageView)this.findCachedViewById(R.id.iconImageView));
   }

   public final StationExperienceFuelLogCardPresenter getPresenter$station_release() {
      StationExperienceFuelLogCardPresenter current = this.presenter;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("presenter");
      }

      return current;
   }

   public final void setPresenter$station_release(StationExperienceFuelLogCardPresenter presenter) {
      Intrinsics.checkParameterIsNotNull(presenter, "<set-?>");
      this.presenter = presenter;
   }

   public final LifecycleOwner getLifecycleOwner$station_release() {
      LifecycleOwner owner = this.lifecycleOwner;
      if (owner == null) {
         Intrinsics.throwUninitializedPropertyAccessException("lifecycleOwner");
      }

      return owner;
   }

   public final void setLifecycleOwner$station_release(LifecycleOwner owner) {
      Intrinsics.checkParameterIsNotNull(owner, "<set-?>");
      this.lifecycleOwner = owner;
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
   public final void onDestroy() {
      Disposable current = this.disposable;
      if (current != null) {
         current.dispose();
      }

   }

   @Override
   public void showNotCompleted() {
      this.setValues((Integer)null, false);
   }

   @Override
   public void showCompleted() {
      this.setValues(R.drawable.ic_checkmark_small, true);
   }

   @Override
   public void hideCard() {
      ViewUtils.hide(this);
   }

   private final void setValues(Integer iconRes, boolean isCompleted) {
      if (iconRes != null) {
         this.setIconImageDrawable(iconRes);
      }

      String title = this.getResources().getString(R.string.fuel_log_card_title);
      Intrinsics.checkExpressionValueIsNotNull(title, "resources.getString(R.string.fuel_log_card_title)");
      this.setTitleText(title, isCompleted);
      String text = this.getResources().getString(R.string.fuel_log_card_subtitle);
      Intrinsics.checkExpressionValueIsNotNull(text, "resources.getString(R.st…g.fuel_log_card_subtitle)");
      this.setSubtitleText(text, isCompleted);
      if (isCompleted) {
         text = this.getResources().getString(R.string.button_dismiss_card);
         this.setCtaText(text);
         ((AppCompatButton)this.findCachedViewById(R.id.ctaButton)).setBackgroundResource(R.drawable.button_blue);
      } else {
         String ctaText = this.getResources().getString(R.string.fuel_log_card_add_fuel_log);
         this.setCtaText(ctaText);
      }

   }

   @Override
   public View findCachedViewById(int id) {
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

   @Metadata(
      mv = {1, 1, 15},
      d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u001a\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H&J\b\u0010\b\u001a\u00020\u0003H&\u00a8\u0006\t"},
      d2 = {"Lcom/solbetor/mobile/station/ui/experience/cards/fuellog/StationExperienceFuelLogCardView$Listener;", "", "openAddFuelLogActivity", "", "vehicleId", "", "station", "Lcom/solbetor/mobile/common/entities/responses/v2/WsStation;", "openAddVehicleActivity", "station_release"}
   )
   public interface Listener {
      void openAddFuelLogActivity(String vehicleId, WsStation station);

      void openAddVehicleActivity();
   }

   @Metadata(
      mv = {1, 1, 15},
      d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"},
      d2 = {"Lcom/solbetor/mobile/station/ui/experience/cards/fuellog/StationExperienceFuelLogCardView$Companion;", "", "()V", "ICON_URL", "", "station_release"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
