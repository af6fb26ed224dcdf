package com.solbetor.mobile.trips.summary;

import android.content.Context;
import android.content.Intent;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solbetor.mobile.common.ui.BaseActivity;

import java.util.HashMap;

import unnamed.AnalyticsSource;
import unnamed.AppResources;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import unnamed.TripsSummaryDelegate;
import unnamed.TripsSummaryPresenter;
import unnamed.TripsToggleDelegate;
import com.solbetor.mobile.common.utils.ViewUtils;

@Metadata(d1 = "\0b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0011\n\0\n\u0002\u0010\u0015\n\u0002\b\b\u0018\0 12\u00020\u00012\u00020\u00022\u00020\u0003:\u00011B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\b\u0010\u0013\u001a\u00020\u0014H\u0016J\b\u0010\u0015\u001a\u00020\u0016H\u0016J\n\u0010\u0017\u001a\u0004\u0018\u00010\u0018H\u0014J\b\u0010\u0019\u001a\u00020\u001aH\u0014J\b\u0010\u001b\u001a\u00020\u0014H\u0016J\n\u0010\u001c\u001a\u0004\u0018\u00010\u001dH\u0014J\b\u0010\u001e\u001a\u00020\u0012H\u0016J\"\u0010\u001f\u001a\u00020\u00122\u0006\u0010 \u001a\u00020\u001a2\u0006\u0010!\u001a\u00020\u001a2\b\u0010\"\u001a\u0004\u0018\u00010#H\u0014J\b\u0010$\u001a\u00020\u0012H\u0014J\b\u0010%\u001a\u00020\u0012H\u0014J-\u0010&\u001a\u00020\u00122\u0006\u0010 \u001a\u00020\u001a2\u000e\u0010'\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00140(2\u0006\u0010)\u001a\u00020*H\u0016\u00a2\u0006\u0002\u0010+J\b\u0010,\u001a\u00020\u0012H\u0014J\b\u0010-\u001a\u00020\u0012H\u0016J\b\u0010.\u001a\u00020\u0012H\u0016J\b\u0010/\u001a\u00020\u0012H\u0016J\b\u00100\u001a\u00020\u0012H\u0016R\u001e\u0010\u0005\u001a\u00020\u00068\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001e\u0010\u000b\u001a\u00020\f8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010\u00a8\u00062", d2 = {"Lcom/solbetor/mobile/trips/summary/TripsSummaryActivity;", "Lcom/solbetor/mobile/trips/summary/TripsSummaryDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate$Listener;", "()V", "presenter", "Lcom/solbetor/mobile/trips/summary/TripsSummaryPresenter;", "getPresenter$trips_release", "()Lcom/solbetor/mobile/trips/summary/TripsSummaryPresenter;", "setPresenter$trips_release", "(Lcom/solbetor/mobile/trips/summary/TripsSummaryPresenter;)V", "tripsToggleDelegate", "Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate;", "getTripsToggleDelegate$trips_release", "()Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate;", "setTripsToggleDelegate$trips_release", "(Lcom/solbetor/mobile/trips/managers/TripsToggleDelegate;)V", "finish", "", "getAnalyticsContext", "", "getAnalyticsSource", "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAppBarLayout", "Landroid/support/design/widget/AppBarLayout;", "getLayoutId", "", "getScreenName", "getToolbar", "Landroid/support/v7/widget/Toolbar;", "initializeClickListeners", "onActivityResult", "requestCode", "resultCode", "data", "Landroid/content/Intent;", "onCreatePresenter", "onInitializeViews", "onRequestPermissionsResult", "permissions", "", "grantResults", "", "(I[Ljava/lang/String;[I)V", "onResume", "onTripTrackingPaused", "onTripTrackingResumed", "showPauseTripsButton", "showResumeTripsButton", "Companion", "trips_release"})
public final class TripsSummaryActivity extends BaseActivity implements TripsSummaryDelegate, TripsToggleDelegate.Listener {
  public static final Companion Companion = new Companion((byte) 0);
  private HashMap viewCache;
  public TripsSummaryPresenter presenter;
  public TripsToggleDelegate tripsToggleDelegate;

  public final TripsSummaryPresenter getPresenter$trips_release() {
    TripsSummaryPresenter presenter = this.presenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    return presenter;
  }

  @Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lcom/solbetor/mobile/trips/summary/TripsSummaryActivity$Companion;", "", "()V", "REQUEST_CODE", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "trips_release"})
  public static final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
      this();
    }

    public static Intent createIntent(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      return new Intent(context, TripsSummaryActivity.class);
    }
  }

  @Override
  protected final void onCreatePresenter() {
    super.onCreatePresenter();
    TripsToggleDelegate tripsToggleDelegate = this.tripsToggleDelegate;
    if (tripsToggleDelegate == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
    }
    tripsToggleDelegate.setListener((TripsToggleDelegate.Listener) this);
  }

  @Override
  protected final void onInitializeViews() {
    super.onInitializeViews();
    TripsSummaryPresenter tripsSummaryPresenter = this.presenter;
    if (tripsSummaryPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    tripsSummaryPresenter.onInitializeViews();
  }

  @Override
  protected final void onResume() {
    super.onResume();
    TripsToggleDelegate tripsToggleDelegate = this.tripsToggleDelegate;
    if (tripsToggleDelegate == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
    }
    tripsToggleDelegate.onResume();
  }

  @Override
  public final void finish() {
    super.finish();
    overridePendingTransition(AppResources.anim.stay, AppResources.anim.exit_to_bottom);
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Intrinsics.checkParameterIsNotNull(permissions, "permissions");
    Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
    TripsToggleDelegate tripsToggleDelegate = this.tripsToggleDelegate;
    if (tripsToggleDelegate == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
    }
    tripsToggleDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
    TripsToggleDelegate tripsToggleDelegate = this.tripsToggleDelegate;
    if (tripsToggleDelegate == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tripsToggleDelegate");
    }
    tripsToggleDelegate.onActivityResult(requestCode, resultCode);
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void initializeClickListeners() {
    ((ImageView) findCachedView(AppResources.id.closeButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        TripsSummaryActivity.this.getPresenter$trips_release().onCloseClicked();
      }
    });
    ((Button) findCachedView(AppResources.id.turnTripsOnButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        TripsSummaryActivity.this.getPresenter$trips_release().onTurnTripsOnClicked();
      }
    });
    ((Button) findCachedView(AppResources.id.turnTripsOffButton)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        TripsSummaryActivity.this.getPresenter$trips_release().onTurnTripsOffClicked();
      }
    });
  }

  @Override
  public final void showResumeTripsButton() {
    ViewUtils.show((Button) findCachedView(AppResources.id.turnTripsOnButton));
    ViewUtils.hide((Button) findCachedView(AppResources.id.turnTripsOffButton));
  }

  @Override
  public final void showPauseTripsButton() {
    ViewUtils.hide((Button) findCachedView(AppResources.id.turnTripsOnButton));
    ViewUtils.show((Button) findCachedView(AppResources.id.turnTripsOffButton));
  }

  @Override
  public final void onTripTrackingPaused() {
    TripsSummaryPresenter tripsSummaryPresenter = this.presenter;
    if (tripsSummaryPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    tripsSummaryPresenter.onTripTrackingPaused();
  }

  @Override
  public final void onTripTrackingResumed() {
    TripsSummaryPresenter tripsSummaryPresenter = this.presenter;
    if (tripsSummaryPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    tripsSummaryPresenter.onTripTrackingResumed();
  }

  @Override
  public final AnalyticsSource getAnalyticsSource() {
    return this;
  }

  @Override
  protected final int getLayoutId() {
    return AppResources.layout.activity_trips_summary;
  }

  @Override
  protected final Toolbar getToolbar() {
    return null;
  }

  @Override
  protected final AppBarLayout getAppBarLayout() {
    return null;
  }

  @Override
  public final String getAnalyticsContext() {
    return "Trips_Summary";
  }

  @Override
  public final String getScreenName() {
    return "Trips_Summary";
  }

  // Looks up views by id once and caches them.
  private View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cached = (View) this.viewCache.get(id);
    if (cached == null) {
      View view = findViewById(id);
      this.viewCache.put(id, view);
      return view;
    }
    return cached;
  }
}
