/*
 * Screen for a single quick-service restaurant, built on VenueDetailsActivity, that forwards
 * lifecycle, state and button events to a QSRDetailsPresenter and draws what that presenter sends
 * back. The presenter is created in onStateReady and stored both in the inherited presenter field
 * and in presenter2. It restores state from saved state, intent extras and onRestoreInstanceState,
 * loads data only on a fresh start, starts in onReady and is destroyed in onDestroy. Through the
 * QSRDetailsView methods it fills in the distance subtitle on the directions button, sets the link
 * button to either a website or an app download, and shows the primary promotion image.
 */
package gbis.gbandroid.ui.station.details;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.BitmapDescriptor;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.entities.responses.v3.WsQuickServiceRestaurant;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.DetailsRouter;
import unnamed.DistanceUnitResolver;
import unnamed.DistanceUtils;
import unnamed.ImageLoader;
import unnamed.LocationProvider;
import unnamed.MarkerIconBuilder;
import unnamed.QSRDetailsPresenter;
import unnamed.QSRDetailsView;

public class QSRDetailsActivity extends VenueDetailsActivity implements QSRDetailsView {
  /**
   * Same object as the inherited presenter, kept with its QSR-specific type; null until
   * onStateReady runs.
   */
  private QSRDetailsPresenter presenter2;
  @BindView
  public PromotionsView promotionsContainer;
  @BindView
  public ImageView primaryPromotionImageView;
  @BindView
  public DirectionActionButton linkActionButton;
  @BindView
  public DirectionActionButton directionsActionButton;
  
  /**
   * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the back stack by clearing the
   * activities above it. The restaurant goes in under the quickServiceRestaurant key, and
   * onIntentExtras later passes the extras bundle to the presenter.
   */
  public static Intent createIntent(Context context, WsQuickServiceRestaurant station) {
    Intent intent = new Intent(context, QSRDetailsActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("quickServiceRestaurant", station);
    return intent;
  }

  @Override
  protected void onStateReady(Bundle intentExtras, Bundle savedState) {
    super.onStateReady(intentExtras, savedState);
    // Every other presenter2 call in this class dereferences it, so each of those calls relies on
    // this override having run first.
    presenter = presenter2 = new QSRDetailsPresenter(this, App.getInstance().getStationService(), App.getInstance().getLocationProvider(), new DetailsRouter(), App.getInstance().getPreferences());
    presenter2.restoreState(savedState);
  }

  @Override
  protected void onIntentExtras(Bundle extras) {
    presenter2.restoreState(extras);
    // Loading runs only when freshStart is set; otherwise only the restored state is used.
    if(freshStart) {
      presenter2.loadData();
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Presenter state is restored before the superclass restores its own state.
    presenter2.restoreState(savedInstanceState);
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The presenter writes its state into the bundle before the superclass adds its own.
    presenter2.saveState(outState);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // The annotated view fields stay null until this binding runs.
    ButterKnife.bind(this);
  }

  @Override
  protected void onReady() {
    super.onReady();
    presenter2.start();
  }

  @Override
  public void onDestroy() {
    presenter2.destroy();
    super.onDestroy();
  }

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_qsr_details;
  }

  @Override
  public String getAnalyticsContext() {
    return "QSR";
  }


  @Override
  public String getScreenName() {
    return "Native_Ad_Details";
  }

  @Override
  public void showQuickServiceRestaurant(WsQuickServiceRestaurant quickServiceRestaurant) {
    setDistanceSubtitle(quickServiceRestaurant);
    updateLinkButton(quickServiceRestaurant);
  }

  private void setDistanceSubtitle(WsQuickServiceRestaurant quickServiceRestaurant) {
    LocationProvider locationProvider = App.getInstance()
        .getLocationProvider();
    // Unit 1 selects the miles string and any other value the kilometers string; the same unit is
    // passed to DistanceUtils.convert.
    int unit = DistanceUnitResolver.resolve(quickServiceRestaurant.getVenueInfo());
    double distance = quickServiceRestaurant.getVenueInfo().distanceFrom(locationProvider.getLastLocation());
    String message = String.format(getString(unit == 1 ? R.string.label_stationDetailsDistanceMilesSubtitle : R.string.label_stationDetailsDistanceKilometersSubtitle), DistanceUtils.convert(distance, unit));

    // The subtitle is shown only when both location permissions are granted and a last location
    // exists; the distance is computed in every case. The permission check runs first, so the
    // location comparison is skipped without permission.
    if(initAppBar() && !locationProvider.getLastLocation().equals(LocationProvider.NO_LOCATION)) {
      directionsActionButton.setSubtitle(message);
    } else {
      directionsActionButton.setSubtitle("");
    }
  }

  private void updateLinkButton(WsQuickServiceRestaurant quickServiceRestaurant) {
    // A website link gets the visit-website icon and title; otherwise the button offers an app
    // download.
    if(quickServiceRestaurant.isLinkToWebsite()) {
      linkActionButton.setActionImage(R.drawable.icon_visit_website);
      linkActionButton.setTitle(getString(R.string.label_viewWebsite));
    } else {
      linkActionButton.setActionImage(R.drawable.icon_download_app);
      linkActionButton.setTitle(getString(R.string.label_downloadApp));
    }

    // The subtitle is the restaurant's link text in both cases.
    linkActionButton.setSubtitle(quickServiceRestaurant.getLinkText());
  }

  private boolean initAppBar() {
    // True only when both ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION are granted.
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void showPrimaryPromotion(WsPromotion wsPromotion, int totalPromotions) {
    ImageLoader.with(GBApplication.getInstance())
        .load(wsPromotion.getImageUrl())
        .centerCrop()
        .animate(R.anim.fade_in)
        .into(primaryPromotionImageView);

    // The tap passes no promotion to the presenter, only the fact that the primary image was
    // clicked.
    primaryPromotionImageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        presenter2.onPromotionClicked();
      }
    });

    // Made visible here, once a primary promotion has been set.
    primaryPromotionImageView.setVisibility(View.VISIBLE);
  }

  @OnClick
  public void onDirectionsButtonClicked() {
    presenter2.onDirectionsClicked();
  }

  @OnClick
  public void onLinkButtonClick() {
    presenter2.onLinkClicked();
  }

  @Override
  protected BitmapDescriptor createMarkerIcon(Bitmap unselectedMarkerIcon) {
    // No icon until the presenter holds a station; after that, the marker is built from that
    // station with the supplied bitmap.
    return presenter2.getStation() == null ? null : new MarkerIconBuilder(presenter2.getStation()).withBitmap(unselectedMarkerIcon).build();
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public ActivityContext getActivityContext() {
    return this;
  }
}
