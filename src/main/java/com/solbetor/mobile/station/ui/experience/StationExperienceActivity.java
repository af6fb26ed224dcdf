package com.solbetor.mobile.station.ui.experience;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.entities.responses.v2.WsReviewSettings;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.station.R;
import com.solbetor.mobile.station.ui.experience.buttons.cancel.StationExperienceCancelButtonView;
import com.solbetor.mobile.station.ui.experience.cards.StationExperienceCardIds;
import com.solbetor.mobile.station.ui.experience.buttons.done.StationExperienceDoneButtonView;
import com.solbetor.mobile.station.ui.experience.buttons.help.StationExperienceHelpButtonView;
import com.solbetor.mobile.station.ui.experience.cards.directions.StationExperienceDirectionsCardView;
import com.solbetor.mobile.station.ui.experience.cards.fuellog.StationExperienceFuelLogCardView;
import com.solbetor.mobile.station.ui.experience.cards.ratestation.StationExperienceRateStationCardView;
import com.solbetor.mobile.station.ui.experience.cards.reportprice.StationExperienceReportPriceCardView;
import com.solbetor.mobile.station.ui.experience.stationinfo.StationExperienceStationInfoView;
import com.solbetor.ui.views.WrappedGridView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.Unit;

import unnamed.AnalyticsSource;
import com.solbetor.mobile.common.utils.ToastHelper;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.DirectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 15}, d1 = "\0\u0084\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\0 A2\u00020\u00012\u00020\u00022\u00020\u00032\u00020\u00042\u00020\u00052\u00020\u00062\u00020\u00072\u00020\b2\u00020\t:\u0001AB\u0005\u00a2\u0006\u0002\u0010\nJ\b\u0010\u0017\u001a\u00020\u0018H\u0016J\b\u0010\u0019\u001a\u00020\u0018H\u0016J\b\u0010\u001a\u001a\u00020\u001bH\u0016J\b\u0010\u001c\u001a\u00020\u001dH\u0016J\n\u0010\u001e\u001a\u0004\u0018\u00010\u001fH\u0014J\b\u0010 \u001a\u00020!H\u0014J\b\u0010\"\u001a\u00020#H\u0014J\n\u0010$\u001a\u0004\u0018\u00010\u001bH\u0016J\n\u0010%\u001a\u0004\u0018\u00010&H\u0014J\b\u0010'\u001a\u00020\u0018H\u0016J\b\u0010(\u001a\u00020\u0018H\u0016J\u0010\u0010)\u001a\u00020\u00182\u0006\u0010*\u001a\u00020+H\u0016J\b\u0010,\u001a\u00020\u0018H\u0016J\b\u0010-\u001a\u00020\u0018H\u0014J\u001a\u0010.\u001a\u00020\u00182\u0006\u0010/\u001a\u00020\u001b2\b\u00100\u001a\u0004\u0018\u000101H\u0016J\b\u00102\u001a\u00020\u0018H\u0016J\b\u00103\u001a\u00020\u0018H\u0016J\u0010\u00104\u001a\u00020\u00182\u0006\u00100\u001a\u000201H\u0016J \u00105\u001a\u00020\u00182\u0006\u00100\u001a\u0002012\u0006\u00106\u001a\u0002072\u0006\u00108\u001a\u00020!H\u0016J\b\u00109\u001a\u00020\u0018H\u0002J\u0018\u0010:\u001a\u00020\u00182\u0006\u0010;\u001a\u00020!2\u0006\u0010<\u001a\u00020!H\u0016J\b\u0010=\u001a\u00020\u0018H\u0016J\u0010\u0010>\u001a\u00020\u00182\u0006\u0010?\u001a\u00020\u001bH\u0016J\b\u0010@\u001a\u00020\u0018H\u0016R\u001e\u0010\u000b\u001a\u00020\f8\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010R\u001e\u0010\u0011\u001a\u00020\u00128\0@\0X\u0081.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0013\u0010\u0014\"\u0004\b\u0015\u0010\u0016\u00a8\u0006B", d2 = {"Lcom/solbetor/mobile/station/ui/experience/StationExperienceActivity;", "Lcom/solbetor/mobile/station/ui/experience/StationExperienceDelegate;", "Lcom/solbetor/mobile/common/ui/BaseActivity;", "Lcom/solbetor/mobile/station/ui/experience/cards/directions/StationExperienceDirectionsCardView$Listener;", "Lcom/solbetor/mobile/station/ui/experience/cards/reportprice/StationExperienceReportPriceCardView$Listener;", "Lcom/solbetor/mobile/station/ui/experience/cards/ratestation/StationExperienceRateStationCardView$Listener;", "Lcom/solbetor/mobile/station/ui/experience/cards/fuellog/StationExperienceFuelLogCardView$Listener;", "Lcom/solbetor/mobile/station/ui/experience/buttons/cancel/StationExperienceCancelButtonView$Listener;", "Lcom/solbetor/mobile/station/ui/experience/buttons/done/StationExperienceDoneButtonView$Listener;", "Lcom/solbetor/mobile/station/ui/experience/buttons/help/StationExperienceHelpButtonView$Listener;", "()V", "intentDelegate", "Lcom/solbetor/mobile/common/di/IntentDelegate;", "getIntentDelegate$station_release", "()Lcom/solbetor/mobile/common/di/IntentDelegate;", "setIntentDelegate$station_release", "(Lcom/solbetor/mobile/common/di/IntentDelegate;)V", "presenter", "Lcom/solbetor/mobile/station/ui/experience/StationExperiencePresenter;", "getPresenter$station_release", "()Lcom/solbetor/mobile/station/ui/experience/StationExperiencePresenter;", "setPresenter$station_release", "(Lcom/solbetor/mobile/station/ui/experience/StationExperiencePresenter;)V", "finish", "", "finishActivity", "getAnalyticsContext", "", "getAnalyticsSource", "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "getAppBarLayout", "Lcom/google/android/material/appbar/AppBarLayout;", "getIsUsingLightStatusBar", "", "getLayoutId", "", "getScreenName", "getToolbar", "Landroidx/appcompat/widget/Toolbar;", "hideOnboarding", "hideTaskList", "launchDirection", "info", "Lcom/solbetor/mobile/common/entities/responses/v3/WsVenueInfo;", "onBackPressed", "onInitializeViews", "openAddFuelLogActivity", "vehicleId", "station", "Lcom/solbetor/mobile/common/entities/responses/v2/WsStation;", "openAddVehicleActivity", "openHelp", "openPriceReport", "openStationRatingActivity", "reviewSettings", "Lcom/solbetor/mobile/common/entities/responses/v2/WsReviewSettings;", "hasReviews", "populateOnboardingGridView", "setResultOk", "isPriceReportCompleted", "isStationRatingCompleted", "showOnboarding", "showReviewDisabledMessage", "disabledMessage", "showTaskList", "Companion", "station_release"})
public final class StationExperienceActivity extends BaseActivity
  implements StationExperienceDelegate, StationExperienceCancelButtonView.Listener, StationExperienceDoneButtonView.Listener, StationExperienceHelpButtonView.Listener, StationExperienceDirectionsCardView.Listener, StationExperienceFuelLogCardView.Listener, StationExperienceRateStationCardView.Listener, StationExperienceReportPriceCardView.Listener
{
  public static final StationExperienceActivity.Companion Companion = new StationExperienceActivity.Companion(null);

  public StationExperiencePresenter presenter;

  public IntentDelegate intentDelegate;
  private HashMap viewCache;

  public final StationExperiencePresenter getPresenter()
  {
    StationExperiencePresenter presenter = this.presenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    return presenter;
  }

  @Override
  protected void onInitializeViews()
  {
    super.onInitializeViews();
    ViewUtils.setClickAction((AppCompatButton)findCachedView(R.id.experienceOnboardingGotItButton), null, new GotItClickAction());
    populateOnboardingGridView();
  }

  @Override
  public void finish()
  {
    super.finish();
    overridePendingTransition(R.anim.stay, R.anim.exit_to_bottom);
  }

  @Override
  public void launchDirection(WsVenueInfo info)
  {
    Intrinsics.checkNotNullParameter(info, "info");
    DirectionsKt.launchDirections(info, this);
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
    StationExperiencePresenter presenter = this.presenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    presenter.onBackPressed();
  }

  @Override
  public void openAddFuelLogActivity(String vehicleId, WsStation station)
  {
    Intrinsics.checkNotNullParameter(vehicleId, "vehicleId");
    IntentDelegate intentDelegate = this.intentDelegate;
    if (intentDelegate == null) {
      Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
    }
    startActivityForResult(intentDelegate.createAddFuelLogIntent(this, vehicleId, station), StationExperienceCardIds.REQUEST_FUEL_LOG);
  }

  @Override
  public void openAddVehicleActivity()
  {
    IntentDelegate intentDelegate = this.intentDelegate;
    if (intentDelegate == null) {
      Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
    }
    startActivity(intentDelegate.createAddVehicleIntent(this));
  }

  @Override
  public void openHelp()
  {
    StationExperiencePresenter presenter = this.presenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    presenter.openHelp();
  }

  @Override
  public void openPriceReport(WsStation station)
  {
    Intrinsics.checkNotNullParameter(station, "station");
    IntentDelegate intentDelegate = this.intentDelegate;
    if (intentDelegate == null) {
      Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
    }
    startActivityForResult(intentDelegate.createPriceReportIntent(this, station, 1), StationExperienceCardIds.REQUEST_PRICE_REPORT);
  }

  @Override
  public void openStationRatingActivity(WsStation station, WsReviewSettings reviewSettings, boolean hasReviews)
  {
    Intrinsics.checkNotNullParameter(station, "station");
    Intrinsics.checkNotNullParameter(reviewSettings, "reviewSettings");
    IntentDelegate intentDelegate = this.intentDelegate;
    if (intentDelegate == null) {
      Intrinsics.throwUninitializedPropertyAccessException("intentDelegate");
    }
    startActivityForResult(intentDelegate.createWriteReviewIntent(this, reviewSettings, station, hasReviews, 0), StationExperienceCardIds.REQUEST_RATE_STATION);
  }

  @Override
  public void showReviewDisabledMessage(String disabledMessage)
  {
    Intrinsics.checkNotNullParameter(disabledMessage, "disabledMessage");
    ToastHelper.INSTANCE.showToast(this, disabledMessage, Toast.LENGTH_LONG);
  }

  @Override
  public void showTaskList()
  {
    ViewUtils.show((LinearLayout)findCachedView(R.id.experienceContainer));
    ViewUtils.show((StationExperienceStationInfoView)findCachedView(R.id.stationExperienceStationInfoView));
    ViewUtils.show((StationExperienceHelpButtonView)findCachedView(R.id.helpButton));
  }

  @Override
  public void hideOnboarding()
  {
    ViewUtils.hide((LinearLayout)findCachedView(R.id.onboardingContainer));
    ViewUtils.hide((AppCompatTextView)findCachedView(R.id.onboardingTitle));
  }

  @Override
  public void showOnboarding()
  {
    ViewUtils.show((LinearLayout)findCachedView(R.id.onboardingContainer));
    ViewUtils.show((AppCompatTextView)findCachedView(R.id.onboardingTitle));
  }

  @Override
  public void hideTaskList()
  {
    ViewUtils.hide((LinearLayout)findCachedView(R.id.experienceContainer));
    ViewUtils.hide((StationExperienceStationInfoView)findCachedView(R.id.stationExperienceStationInfoView));
    ViewUtils.hide((StationExperienceHelpButtonView)findCachedView(R.id.helpButton));
  }

  @Override
  public void finishActivity()
  {
    StationExperiencePresenter presenter = this.presenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
    }
    presenter.finish();
  }

  @Override
  public String getAnalyticsContext()
  {
    return "Station_Experience";
  }

  @Override
  public AnalyticsSource getAnalyticsSource()
  {
    return this;
  }

  @Override
  public String getScreenName()
  {
    return "Station_Experience";
  }

  @Override
  public void setResultOk(boolean isPriceReportCompleted, boolean isStationRatingCompleted)
  {
    Intent intent = new Intent();
    intent.putExtra("isPriceReportCompleted", isPriceReportCompleted);
    intent.putExtra("isStationRatingCompleted", isStationRatingCompleted);
    setResult(RESULT_OK, intent);
  }

  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_station_experience;
  }

  @Override
  protected Toolbar getToolbar()
  {
    return null;
  }

  @Override
  protected AppBarLayout getAppBarLayout()
  {
    return null;
  }

  protected boolean getIsUsingLightStatusBar()
  {
    return true;
  }

  private final void populateOnboardingGridView()
  {
    List steps = new ArrayList();
    steps.add(new Pair("https://images.example/di/shared/experience/directions.png", getString(R.string.directions_card_get_directions)));
    steps.add(new Pair("https://images.example/di/shared/experience/pay-and-save.png", getString(R.string.pay_card_pay_for_gas)));
    steps.add(new Pair("https://images.example/di/shared/experience/report-prices.png", getString(R.string.price_report_card_title)));
    steps.add(new Pair("https://images.example/di/shared/experience/fuel-log.png", getString(R.string.fuel_log_card_add_fuel_log)));
    steps.add(new Pair("https://images.example/di/shared/experience/rate-station.png", getString(R.string.label_rate_station)));
    WrappedGridView gridView = (WrappedGridView)findCachedView(R.id.onboardingStepsGridView);
    Intrinsics.checkNotNullExpressionValue(gridView, "onboardingStepsGridView");
    gridView.setAdapter(new OnboardingStepsAdapter(this, steps));
  }

  // Looks a view up by id once and keeps it for later calls.
  public View findCachedView(int viewId)
  {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View)viewCache.get(viewId);
    if (view == null) {
      view = findViewById(viewId);
      viewCache.put(viewId, view);
    }
    return view;
  }

  @Metadata(mv = {1, 1, 15}, d1 = "\u00002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J(\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0007R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011", d2 = {"Lcom/solbetor/mobile/station/ui/experience/StationExperienceActivity$Companion;", "", "()V", "ARG_HAS_REVIEWS", "", "ARG_REVIEW_SETTINGS", "ARG_STATION", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "station", "Lcom/solbetor/mobile/common/entities/responses/v2/WsStation;", "reviewSettings", "Lcom/solbetor/mobile/common/entities/responses/v2/WsReviewSettings;", "hasReviews", "", "station_release"})
  public static final class Companion
  {
    private Companion()
    {
    }

    public Companion(DefaultConstructorMarker constructorMarker)
    {
      this();
    }

    // The screen on a station, with its review settings and whether it has reviews (the rating card's).
    public static final String ARG_STATION = "arg_station";
    public static final String ARG_REVIEW_SETTINGS = "arg_review_settings";
    public static final String ARG_HAS_REVIEWS = "arg_has_reviews";

    public static Intent createIntent(Context context, WsStation station, WsReviewSettings reviewSettings, boolean hasReviews)
    {
      return new Intent(context, StationExperienceActivity.class).putExtra(ARG_STATION, station)
          .putExtra(ARG_REVIEW_SETTINGS, reviewSettings).putExtra(ARG_HAS_REVIEWS, hasReviews);
    }
  }

  // Switches from the onboarding to the task list when the "got it" button is tapped.
  @Metadata(mv = {1, 1, 15}, d1 = "\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "", "invoke"})
  final class GotItClickAction
    extends Lambda
    implements Function0
  {
    GotItClickAction()
    {
      super(0);
    }

    @Override
    public Object invoke()
    {
      notifyGotIt();
      return Unit.INSTANCE;
    }

    public final void notifyGotIt()
    {
      StationExperienceActivity.this.getPresenter().onOnboardingGotItClick();
    }
  }
}
