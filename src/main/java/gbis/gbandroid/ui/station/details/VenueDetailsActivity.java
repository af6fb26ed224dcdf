/*
 * Drives a screen that shows a venue's details in a scroll view layered over a map, and switches
 * between two layouts: collapsed, with the map showing as a strip above the details, and expanded,
 * with the details slid down to a header and the map made interactive. The presenter supplies the
 * station location, brand image and venue data, and receives scroll, click, location and promotion
 * events, while the view methods it calls bind data into child views. Map setup runs only after
 * getMapAsync delivers the map, and mapInitialized keeps every layout switch inactive until then.
 * Retained fields carry the expanded flag, scroll position and scroll-to-bottom flag across
 * recreation, and the map view is given the create, resume, pause, destroy and save-state calls.
 */
package gbis.gbandroid.ui.station.details;

import android.Manifest;
import android.animation.Animator;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsVenue;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.entities.responses.v3.WsVenueInfo;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.views.GbNestedScrollView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.App;
import unnamed.LocationProvider;
import unnamed.SavedState;
import unnamed.VenueDetailsView;
import unnamed.VenueDetailsPresenter;
import unnamed.ImageLoader;
import unnamed.MarkerIconTarget;
import unnamed.ViewAnimations;
import unnamed.BitmapUtils;
import unnamed.ErrorLogger;
import unnamed.DimensionUtils;
import unnamed.VenueInfoBinder;
import unnamed.MapUtils;
import unnamed.MarkerIcons;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * Base class for station/venue detail activities
 */
public abstract class VenueDetailsActivity extends GbActivity implements VenueDetailsView, LocationListener {
  @BindView
  public GbNestedScrollView scrollView;
  @BindView
  public MapView mapView;
  @BindView
  public AppBarLayout appBarLayout;
  @BindView
  public View mapSpacer;
  @BindView
  public StationInfoView stationInfoView;
  @BindView
  public TextView mapDirectionsButton;
  @BindView
  public LinearLayout detailsContainer;
  @BindView
  public PromotionsView promotionsView;
  @BindView
  public TextView promotionsTitleTextView;

  /**
   * True once showDetails has slid the scroll view down so only the info header remains over a
   * full-screen map, and false in the collapsed layout.
   */
  @SavedState.Retained
  private boolean expanded;
  /**
   * Retained so that after recreation initAppBar does not install the one-shot bottom listener
   * again, and the presenter hears about reaching the bottom only once.
   */
  @SavedState.Retained
  private boolean scrolledToBottom = false;
  /**
   * Recorded in onPause and reapplied after map setup, so rotation keeps the user's place in the
   * details.
   */
  @SavedState.Retained
  private int scrollPosition;
  /**
   * Pixel height that the map spacer grows back to in the collapsed layout; onEmpty also uses it
   * to work out the bottom map padding.
   */
  @SavedState.Retained
  private int mapMargin;

  protected VenueDetailsPresenter presenter;
  private LocationProvider locationProvider = App.get().getLocationProvider();

  private GoogleMap googleMap;
  private Marker stationMarker;
  private GoogleApiClient apiClient;
  private Location lastLocation;

  /**
   * Set once initMap has configured the map; showDetails, onRateStationClick and onEmpty return
   * early until then, and initMap will not repeat its setup.
   */
  private boolean mapInitialized;

  /**
   * Turns the loaded brand bitmap into an icon through the subclass's createMarkerIcon and names
   * stationMarker as the marker to update; the station id argument is ignored because the screen
   * has a single marker.
   */
  private MarkerIconTarget.Callback markerCallback = new MarkerIconTarget.Callback() {
    @Override
    public BitmapDescriptor createIcon(int stationId, Bitmap bitmap) {
      return createMarkerIcon(bitmap);
    }

    @Override
    public Marker getMarker(int stationId) {
      return stationMarker;
    }

    @Override
    public void onLoadFailed(int stationId) {
    }
  };

  /**
   * Image target that addStationMarker loads the brand image into.
   */
  private MarkerIconTarget markerRenderer = new MarkerIconTarget(0, markerCallback);

  @Override
  protected void initViews() {
    super.initViews();
    ButterKnife.bind(this);
  }

  @Override
  protected void onReady() {
    super.onReady();
    // The cast truncates a fractional pixel size.
    mapMargin = (int) getResources().getDimension(R.dimen.details_map_margin);

    // The map arrives asynchronously; initMap posts its work to the handler, so setup runs after
    // onReady has returned.
    mapView.getMapAsync(new OnMapReadyCallback() {
      @Override
      public void onMapReady(final GoogleMap gm) {
        googleMap = gm;
        initMap();
      }
    });

    // Restores the map view's own state from the nested bundle written in onSaveInstanceState; it
    // is null on a fresh start.
    Bundle mapViewSaveState = null;
    if (savedState != null) {
      mapViewSaveState = savedState.getBundle("map_view_state");
    }
    mapView.onCreate(mapViewSaveState);

    initAppBar();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
    // Location updates are received only while resumed; onPause removes the listener.
    locationProvider.addLocationListener((LocationListener) this);
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    // The map view's state goes into its own bundle under the same key that onReady reads.
    Bundle mapViewSaveState = new Bundle();
    mapView.onSaveInstanceState(mapViewSaveState);
    outState.putBundle("map_view_state", mapViewSaveState);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onPause() {
    locationProvider.removeLocationListener(this);
    // Cancels any pending mapRefresher so it does not act on the paused map.
    mapView.removeCallbacks(mapRefresher);
    mapView.onPause();

    scrollPosition = scrollView.getScrollY();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    mapView.onDestroy();
    promotionsView.reset();
    super.onDestroy();
  }

  /**
   * Reapplies the retained layout if the map is already set up by now; otherwise initMap does it
   * when setup finishes.
   */
  @Override
  protected void onPostCreate(final Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (mapInitialized) {
      if (expanded) {
        showDetails();
      } else {
        // A null action is passed on restores, while user actions pass a label such as "Header"
        // through to presenter.onMapCollapsed.
        onRateStationClick(null);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back first collapses an expanded map, labelled as a back-button action, and leaves the
    // screen only when the map is collapsed or not yet ready.
    if (mapInitialized && expanded) {
      onRateStationClick("Back_Button");
    } else {
      super.onBackPressed();
    }
  }

  private void initAppBar() {
    // Make sure we set this listener up if we don't have scrolledToBottom flag set to true.
    if (!scrolledToBottom) {
      scrollView.setOnScrollToBottomListener(new GbNestedScrollView.ScrollToBottomListener() {
        @Override
        public void onScrollToBottom() {
          scrolledToBottom = true; // Set this flag so we know not to create listener again.
          scrollView.clearScrollToBottomListener(); // Do not listen for this event again.
          presenter.onScrolledToBottom();
        }
      });
    }
  }

  /**
   * Posts map setup to the handler; the guard makes repeated calls harmless once setup is done or
   * before the map exists.
   */
  protected void initMap() {
    handler.post(new Runnable() {
      public void run() {
        if (googleMap == null || mapInitialized) {
          return;
        }

        MapUtils.setupMap(googleMap, GBApplication.getInstance());

        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);

        // The camera starts at 0,0 at zoom 14; real centring happens when mapRefresher runs
        // setupLayoutListener after showDetails or onRateStationClick.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 14));
        // Must be set before the branch below, because showDetails and onRateStationClick both
        // return early while it is false.
        mapInitialized = true;
        googleMap.clear();
        addStationMarker();

        if (expanded) {
          showDetails();
        } else {
          onRateStationClick(null);
        }

        // The my-location layer is enabled only when both permissions are granted and the
        // provider's last location differs from its DEFAULT_LOCATION.
        if (hasLocationPermission() && !locationProvider.getLastLocation().equals(LocationProvider.DEFAULT_LOCATION)) {
          googleMap.setMyLocationEnabled(true);
        } else {
          googleMap.setMyLocationEnabled(false);
        }
        // The my-location button stays hidden in the collapsed layout; showDetails turns it on.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Scroll to the previous position if rotated
        scrollView.post(new Runnable() {
          @Override
          public void run() {
            scrollView.scrollTo(0, scrollPosition);
          }
        });
      }
    });
  }

  /**
   * Expands the map. The offset is the scroll view's height minus the info view's, e.g. 1200 - 300
   * = 900 px, so translating by it leaves only the 300 px header at the bottom. On a restore the
   * final positions are set instantly; otherwise the app bar collapses, the scroll view slides
   * over 500 ms and the spacer collapses over 250 ms.
   */
  @Override
  public void showDetails() {
    if (!mapInitialized) {
      return;
    }

    int offset = scrollView.getMeasuredHeight() - stationInfoView.getMeasuredHeight();
    if (expanded) {
      // No animation if UI already set
      scrollView.scrollTo(0, 0);
      scrollView.setTranslationY(offset);

      ViewUtils.setGone(mapSpacer);

      appBarLayout.setExpanded(false, false);
    } else {
      appBarLayout.setExpanded(false, true);

      // Scroll to the top
      scrollView.smoothScrollTo(0, 0);

      // Animate collapse
      scrollView.animate().setDuration(500).translationY(offset).setListener(new ViewAnimations.AnimatorEndListener() {
        @Override
        public void onAnimationEnd(final Animator animation) {
          stationInfoView.setBackgroundResource(R.drawable.top_rounded_background);
        }
      });

      // Animate map spacer
      ViewAnimations.collapse(mapSpacer, 250, null, null);
    }

    // Touches on the scroll view are swallowed so the details cannot scroll while the map is in
    // front.
    disableScrolling();

    // Add margin to directions button
    FrameLayout.LayoutParams mapDirectionsLayoutParams =
        (FrameLayout.LayoutParams) mapDirectionsButton.getLayoutParams();
    // Keeps the directions button 10 dp above the info header that now sits at the bottom.
    mapDirectionsLayoutParams.bottomMargin =
        stationInfoView.getMeasuredHeight() + DimensionUtils.dpToPx(10, this);

    // Set after the branch above, which reads the previous value to choose between an instant and
    // an animated switch.
    expanded = true;

    // onLoaded queues mapRefresher to pad and recentre the map for the new layout.
    if (googleMap != null) {
      onLoaded();

      if (hasLocationPermission() && !locationProvider.getLastLocation().equals(LocationProvider.DEFAULT_LOCATION)) {
        googleMap.setMyLocationEnabled(true);
      } else {
        googleMap.setMyLocationEnabled(false);
      }

      // In the expanded layout the map is interactive, with panning and the my-location button
      // turned on.
      googleMap.getUiSettings().setMyLocationButtonEnabled(true);
      googleMap.getUiSettings().setZoomControlsEnabled(false);
      googleMap.getUiSettings().setScrollGesturesEnabled(true);
      googleMap.getUiSettings().setMapToolbarEnabled(false);
    }
  }

  /**
   * Returns to the collapsed layout and reports the action label to presenter.onMapCollapsed. When
   * not expanded, positions are set instantly; otherwise the scroll view slides back up over 500
   * ms and the spacer grows to mapMargin over 250 ms.
   */
  private void onRateStationClick(@Nullable String action) {
    if (!mapInitialized) {
      return;
    }

    // Only animate to top if layout already set
    if (!expanded) {
      // No animation, just set position
      scrollView.scrollTo(0, 0);
      scrollView.setTranslationY(0);

      // Show the spacer directly
      ViewUtils.setVisible(mapSpacer);
      appBarLayout.setExpanded(true, false);
    } else {
      appBarLayout.setExpanded(true, true);

      // Scroll to the very top
      scrollView.smoothScrollTo(0, 0);

      // Animate expand
      scrollView.animate().translationY(0).setDuration(500).setListener(new ViewAnimations.AnimatorEndListener() {
        @Override
        public void onAnimationEnd(final Animator animation) {
          // Refreshes again after the slide so padding and centring use the settled layout.
          onLoaded();
          scrollView.requestLayout();
          mapSpacer.forceLayout();
        }
      });

      // Animate the reveal of the map
      ViewUtils.setVisible(mapSpacer);
      ViewAnimations.animateHeight(mapSpacer, mapMargin, 250);
    }

    stationInfoView.setBackgroundResource(R.drawable.top_rounded_background_shape_normal);

    enableScrolling();

    // Set after the branch, which needs the previous value.
    expanded = false;

    if (googleMap != null) {
      onLoaded();

      googleMap.getUiSettings().setMyLocationButtonEnabled(false);
      googleMap.getUiSettings().setScrollGesturesEnabled(false);
    }

    presenter.onMapCollapsed(action);
  }

  /**
   * Zooms to 14, then centres the camera on a screen point 25 dp above the station, which leaves
   * the station 25 dp below the centre of the padded map area. The same move is repeated one
   * second later with the same target.
   */
  private void setupLayoutListener() {
    if (googleMap != null) {
      final CameraUpdate update = CameraUpdateFactory.zoomTo(14);
      googleMap.moveCamera(update);
      LatLng stationLocation = presenter.getStationLocation();
      if (stationLocation != null) {
        Projection projection = googleMap.getProjection();
        Point point = projection.toScreenLocation(stationLocation);
        // For example, at a density of 3, 25 dp is 75 px, so the target is 75 px above the
        // station's screen position.
        point.y = (int) (point.y - BitmapUtils.dpToPx(this, 25f));
        final CameraUpdate focusUpdate =
            CameraUpdateFactory.newLatLng(projection.fromScreenLocation(point));
        googleMap.moveCamera(focusUpdate);
        handler.postDelayed(new Runnable() {
          public void run() {
            googleMap.moveCamera(focusUpdate);
          }
        }, TimeUnit.SECONDS.toMillis(1));
      }
    }
  }

  /**
   * Sets the padding first and then recentres, so the centring uses the padding for the current
   * layout.
   */
  private Runnable mapRefresher = new Runnable() {
    @Override
    public void run() {
      onEmpty();
      setupLayoutListener();
    }
  };

  /**
   * Bottom padding is the header height when expanded. When collapsed it is the map height minus
   * mapMargin, e.g. 1800 - 400 = 1400 px, which leaves the top strip above the details as the
   * map's usable area.
   */
  private void onEmpty() {
    if (!mapInitialized || googleMap == null) {
      return;
    }

    if (expanded) {
      googleMap.setPadding(0, 0, 0, stationInfoView.getMeasuredHeight());
    } else {
      googleMap.setPadding(0, 0, 0, mapView.getHeight() - mapMargin);
    }
  }

  /**
   * Posts the refresh to the map view's queue; onPause removes it if it is still pending.
   */
  private void onLoaded() {
    mapView.post(mapRefresher);
  }

  private void disableScrolling() {
    scrollView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(final View v, final MotionEvent event) {
        // Returning true consumes every touch, so the scroll view cannot scroll.
        return true;
      }
    });
  }

  private void enableScrolling() {
    scrollView.setOnTouchListener(null);
  }

  /**
   * Subclasses turn the loaded brand bitmap into the station marker's icon.
   */
  protected abstract BitmapDescriptor createMarkerIcon(Bitmap logo);

  /**
   * Adds a plain pin at the station, then loads the brand image asynchronously as a centre-cropped
   * square into markerRenderer, whose callback swaps the icon on stationMarker. Nothing is added
   * when there is no location or the activity is finishing, and the pin stays when there is no
   * brand URL.
   */
  private void addStationMarker() {
    LatLng location = presenter.getStationLocation();
    if (location == null || isFinishing()) {
      return;
    }

    final MarkerOptions options = new MarkerOptions().position(location)
        .icon(MarkerIcons.createPin(this));
    stationMarker = googleMap.addMarker(options);

    String brand = presenter.getBrandImageUrl();
    if (TextUtils.isEmpty(brand)) {
      return;
    }

    int size = getResources().getDimensionPixelSize(R.dimen.stationlist_brand_size);
    ImageLoader.with(GBApplication.getInstance()).load(brand).asBitmap().centerCrop().override(size, size)
        .into(markerRenderer);
  }

  @Override
  public void showVenueInfo(final WsVenueInfo response) {
    VenueInfoBinder.bind(response, this);
  }

  @Override
  public void showVenue(final WsVenue icon) {
    if (icon != null) {
      // A null venue is ignored and the info view keeps its previous content.
      stationInfoView.bindVenue(icon, eventBus, locationProvider);
    }
  }

  /**
   * A header tap acts only in the expanded layout, where it collapses the map with the "Header"
   * label.
   */
  @OnClick
  public void onInfoViewClick() {
    if (expanded) {
      onRateStationClick("Header");
    }
  }

  /**
   * A spacer tap reaches the presenter only in the collapsed layout.
   */
  @OnClick
  public void onMapSpacerClick() {
    if (!expanded) {
      presenter.onMapSpacerClicked();
    }
  }

  @OnClick
  public void onMapDirectionsClick() {
    presenter.onDirectionsClicked();
  }

  @Override
  public Location getCurrentLocation() {
    return locationProvider.getLastLocation();
  }

  @Override
  public void onLocationChanged(final Location location) {
    // The presenter hears about the first fix and then only about moves of more than 10 m from the
    // last accepted location, so slow drift builds up until it passes 10 m.
    if (lastLocation == null || lastLocation.distanceTo(location) > 10f) {
      lastLocation = location;

      presenter.onLocationChanged();
    }
  }

  /**
   * Both fine and coarse location must be granted.
   */
  private boolean hasLocationPermission() {
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED &&
        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * A null or empty list hides the title and the list; otherwise the list is bound with the venue
   * id and the presenter's secondary code.
   */
  public void showPromotions(final List<WsPromotion> promos) {
    if (promos == null || promos.isEmpty()) {
      ViewUtils.setGone(promotionsTitleTextView);
      ViewUtils.setGone((View) promotionsView);
      return;
    }

    int primaryCode = presenter.getVenue().getVenueId();
    int secondaryCode = presenter.getSecondaryCode();

    configurePromotions(promotionsView, promos, primaryCode, secondaryCode);

    ViewUtils.setVisible(promotionsTitleTextView);
    ViewUtils.setVisible((View) promotionsView);
  }

  /**
   * Overridable; clicks pass the secondary code to the presenter, while selections pass only the
   * promotion.
   */
  protected void configurePromotions(final PromotionsView view, final List<WsPromotion> promos,
                                     final int primaryCode, final int secondaryCode) {
    view.setListener(new PromotionsView.PromotionListener() {
      @Override
      public void onPromotionClicked(final WsPromotion promo) {
        presenter.onPromotionClicked(promo, secondaryCode);
      }

      @Override
      public void onPromotionSelected(final WsPromotion promo) {
        presenter.onPromotionSelected(promo);
      }
    });
    view.setPromotions(promos, primaryCode, secondaryCode);
  }

  @Override
  public void showMessage(final String message) {
    ToastUtils.show(this, message);
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The client is built for the app indexing API only.
    apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
  }

  @Override
  public void onStart() {
    super.onStart();
    apiClient.connect();

    // If start throws, the error is logged and the client disconnected; onStop still calls end and
    // disconnects again.
    try {
      AppIndex.AppIndexApi.start(apiClient, createAppIndexAction());
    } catch (Exception exception) {
      ErrorLogger.log(exception);
      apiClient.disconnect();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    try {
      AppIndex.AppIndexApi.end(apiClient, createAppIndexAction());
    } catch (Exception exception) {
      ErrorLogger.log(exception);
    } finally {
      apiClient.disconnect();
    }
  }

  /**
   * Builds a view action from the venue name and an app URI ending in the venue id, so onStart and
   * onStop build equal actions; it requires presenter.getVenue() to be non-null by onStart.
   */
  private Action createAppIndexAction() {
    return Action.newAction(Action.TYPE_VIEW, presenter.getVenue().getVenueInfo().getName(), null,
        Uri.parse("android-app://fuelapp.example/fuelapp/station/"
            + presenter.getVenue().getVenueId()));
  }
}
