/*
 * Shows a station's venue details as a map with a scrolling info panel over it. The panel either
 * sits below a map strip, or slides down so the map fills the screen. The presenter supplies the
 * station position, brand logos and station data, and marker icons load asynchronously into two
 * renderers whose callbacks return the shared stationMarker. Padding and camera changes go through
 * layoutRunnable, posted to the MapView so they use measured sizes. The expanded flag, scroll
 * position, map margin and bottom-reached flag live in the view model, and the activity forwards
 * its lifecycle calls to the MapView.
 */
package com.solbetor.mobile.station.ui.details;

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
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.responses.v2.WsVenue;
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion;
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.ui.views.GbNestedScrollView;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.DataManagerDelegate;
import unnamed.AppComponent;
import unnamed.asf;
import unnamed.LocationProvider;
import unnamed.ViewAnimations;
import unnamed.DimensionUtils;
import unnamed.ErrorReporter;
import unnamed.PixelUtils;
import unnamed.MapStyleHelper;
import unnamed.ListUtils;
import unnamed.ActivityLauncher;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.R2;
import unnamed.DualMarkerRenderer;
import unnamed.StationDetailsView;
import unnamed.StationDetailsPresenter;
import unnamed.SingleMarkerRenderer;
import unnamed.VenueInfoLauncher;
import unnamed.StationBrands;

public abstract class VenueDetailsActivity
        extends BaseActivity
        implements StationInfoView.RatingsListener, LocationListener, StationDetailsView {

    /**
     * Scroll view holding the info panel; it is translated down to expand the map, and its touches
     * are consumed while the map is expanded.
     */
    GbNestedScrollView scrollView;
    public DataManagerDelegate userPreferences;
    /**
     * Pixel size of a map brand icon, read in findViews and returned by getMapBrandSize.
     */
    private int mapBrandSize;

    private TextView directionsButton;
    private AppBarLayout appBarLayout;
    private MapView mapView;
    private LinearLayout container;
    private StationInfoView stationInfoView;
    private View mapSpacer;
    private TextView promotionsTitle;
    private PromotionsView promotionsView;

    protected StationDetailsPresenter presenter;
    private VenueDetailsViewModel viewModel;

    private GoogleMap googleMap;
    /**
     * Set in addStationMarkers and returned by both renderer callbacks, so a loaded logo can be
     * applied to this marker.
     */
    protected Marker stationMarker;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean mapInitialized;

    @SuppressWarnings("FieldCanBeLocal")
    private GoogleApiClient apiClient;

    /**
     * Last location forwarded to the presenter; used to ignore moves of 10 metres or less.
     */
    private Location lastLocation;

    private LocationProvider locationTracker = AppComponent.get().getLocationProvider();
    /**
     * Callback for a single logo; it ignores the station id argument and always works on
     * stationMarker.
     */
    private SingleMarkerRenderer.MarkerCallback markerCallback = new SingleMarkerRenderer.MarkerCallback() {
        @Override
        public BitmapDescriptor createIcon(int contextStationId, Bitmap image) {
            return VenueDetailsActivity.this.createIcon(image);
        }

        @Override
        public void onIconFailed(int contextStationId) {

        }

        @Override
        public Marker getMarker(int contextStationId) {
            return stationMarker;
        }
    };

    private SingleMarkerRenderer markerRenderer = new SingleMarkerRenderer(0, markerCallback);

    /**
     * Callback for two logos; it builds the combined icon through the subclass's createDualIcon.
     */
    private DualMarkerRenderer.MarkerCallback iconCallback = new DualMarkerRenderer.MarkerCallback() {
        @Override
        public BitmapDescriptor createIcon(Bitmap image1stRepBrand, Bitmap image2ndRepBrand) {
            return createDualIcon(image1stRepBrand, image2ndRepBrand);
        }

        @Override
        public Marker getMarker() {
            return stationMarker;
        }
    };
    private DualMarkerRenderer iconRenderer = new DualMarkerRenderer(iconCallback);

    // Updates the map padding and places the station in an appropriate location in the map view.
    private Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Padding is set first, so the camera moves in zoomToStation are centred in the
            // updated visible area.
            updateMapPadding();
            zoomToStation();
        }
    };

    @Override
    protected void onInitialize(Bundle icicle, Bundle thisState) {
        super.onInitialize(icicle, thisState);
        viewModel = (VenueDetailsViewModel) getViewModel(VenueDetailsViewModel.class);
    }

    @Override
    protected void findViews() {
        super.findViews();
        appBarLayout = (AppBarLayout) findViewById(R2.id.appbarlayout);
        scrollView = (GbNestedScrollView) findViewById(R2.id.venue_details_scrollview);
        mapView = (MapView) findViewById(R2.id.venue_details_mapview);
        container = (LinearLayout) findViewById(R2.id.venue_details_container);
        stationInfoView = (StationInfoView) findViewById(R2.id.venue_details_stationinfoview);
        mapSpacer = findViewById(R2.id.venue_details_map_spacer);
        promotionsTitle = (TextView) findViewById(R2.id.venue_promotions_title);
        promotionsView = (PromotionsView) findViewById(R2.id.venue_details_promotions_view);
        directionsButton = (TextView) findViewById(R2.id.venue_details_map_directions_button);

        viewRegistry.register(appBarLayout, scrollView, mapView, container, stationInfoView, mapSpacer, promotionsTitle, promotionsView, directionsButton);

        // addStationMarkers reads this same dimension as the size for its logo requests.
        mapBrandSize = getResources().getDimensionPixelSize(R2.dimen.stationdetails_map_brand_size);

        // A tap on the info panel collapses the map only while it is expanded; onMapSpacerClicked
        // forwards a spacer tap to the presenter only while the map is collapsed.
        ViewUtils.setOnClick(stationInfoView, viewRegistry, () -> {
            onHeaderClicked();
            return null;
        });
        
        ViewUtils.setOnClick(mapSpacer, viewRegistry, () -> {
            onMapSpacerClicked();
            return null;
        });

        ViewUtils.setOnClick(directionsButton, viewRegistry, () -> {
            onDirectionsClicked();
            return null;
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        stationInfoView.setListener(this);

        // Pixel height of the map strip shown while collapsed; updateMapPadding and the collapse
        // animation depend on it.
        viewModel.mapMargin = (int) getResources().getDimension(R2.dimen.details_map_margin);

        // The map arrives asynchronously; configureMap posts its setup and skips it until the map
        // is set or after it has run once.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                VenueDetailsActivity.this.googleMap = googleMap;
                configureMap();
            }
        });
        // Restores the MapView state that onSaveInstanceState stored under the same key.
        Bundle mapViewSaveState = (savedState != null) ? savedState.getBundle("map_view_state") : null;
        mapView.onCreate(mapViewSaveState);

        setupScrollListener();
    }

    @Override
    protected void onResume() {

        super.onResume();

        mapView.onResume();
        // Re-applies padding and camera after the resumed view has been laid out.
        scheduleMapUpdate();

        // Paired with removeListener in onPause, so no location updates arrive while the screen is
        // paused.
        locationTracker.addListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Bundle mapViewSaveState = new Bundle();
        mapView.onSaveInstanceState(mapViewSaveState);
        outState.putBundle("map_view_state", mapViewSaveState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {

        locationTracker.removeListener(this);
        // Drops a pending layoutRunnable so it cannot run against a paused map.
        mapView.removeCallbacks(layoutRunnable);
        mapView.onPause();

        // Saved so that configureMap can scroll back to the same offset.
        viewModel.scrollPosition = scrollView.getScrollY();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        promotionsView.clearListeners();
        stationInfoView.reset();
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Acts only if the map was already configured by this point; otherwise configureMap
        // applies the same restore itself.
        if (mapInitialized) {
            if (viewModel.mapExpanded) {
                expandMap();
            } else {
                onHeaderButtonClick(null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back collapses an expanded map instead of leaving the screen.
        if (mapInitialized && viewModel.mapExpanded) {
            onHeaderButtonClick("Back_Button");
        } else {
            super.onBackPressed();
        }
    }

    private void setupScrollListener() {
        // Registered at most once per view model: after the first bottom reach the flag stays set
        // and the listener removes itself, so presenter.onScrolledToBottom fires once.
        if (!viewModel.reachedBottom) {
            scrollView.setOnScrollToBottomListener(new GbNestedScrollView.OnScrollToBottomListener() {
                @Override
                public void onScrolledToBottom() {
                    viewModel.reachedBottom = true;

                    scrollView.removeOnScrollToBottomListener();

                    presenter.onScrolledToBottom();
                }
            });
        }
    }

    /**
     * Subclasses build the marker icons: createIcon for one logo, createDualIcon for two.
     */
    protected abstract BitmapDescriptor createIcon(Bitmap image);
    protected abstract BitmapDescriptor createDualIcon(Bitmap image1stRepBrand, Bitmap image2ndRepBrand);

    protected final void configureMap() {

        // Posted to the handler, so it runs after onMapReady has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
            // This guard makes the setup run once per activity instance, even when configureMap is
            // called again.
            if (googleMap == null || mapInitialized) {
                return;
            }

            MapStyleHelper.applyStyle(googleMap, AppComponent.get().getContext(), 1);

            // We'll be handling zoom ourselves
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            // Set before expandMap or onHeaderButtonClick below, because both return early while
            // it is false.
            mapInitialized = true;

            // Clearing first keeps a second station marker from being added.
            googleMap.clear();
            addStationMarkers();

                // Restores the saved layout without animation: each method checks mapExpanded, and
                // for the state it already holds it places the views at once.
                if (viewModel.mapExpanded) {
                    expandMap();
                } else {
                    onHeaderButtonClick(null);
                }

            // The my-location layer is shown only when both location permissions are granted and a
            // last location is known.
            if (hasLocationPermission() && !locationTracker.getLastLocation().equals(LocationProvider.NO_LOCATION)) {
                googleMap.setMyLocationEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
            }

            googleMap.getUiSettings().setMyLocationButtonEnabled(false);

            // Posted so the saved offset is applied after the scroll view has laid out its
            // content.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, viewModel.scrollPosition);
                }
            });

            }
        });
    }

    @Override
    public void expandMap() {

        if (!mapInitialized) {
            return;
        }

        // The panel slides down far enough that only the info view stays visible at the bottom;
        // for example, an 1800 px scroll view with a 400 px info view slides by 1400 px.
        int extraSpace = scrollView.getMeasuredHeight() - stationInfoView.getMeasuredHeight();

        // mapExpanded still holds the previous state here; it is set to true only after this
        // branch.
        if (viewModel.mapExpanded) {
            // Animation should only be skipped in the event that this is the first call to this
            // function and this is configured to use the map
            scrollView.scrollTo(0, 0);
            scrollView.setTranslationY(extraSpace);

            ViewUtils.hide(mapSpacer);

            appBarLayout.setExpanded(false, false);
        } else {
            // We're explicitly animating from the collapsed to expanded state, perform the
            // entire thing as one animation.
            appBarLayout.setExpanded(false, true);

            scrollView.smoothScrollTo(0, 0);
            scrollView.animate().setDuration(500).translationY(extraSpace).setListener(new ViewAnimations.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    stationInfoView.setBackgroundResource(R2.drawable.top_rounded_background);
                }
            });

            // The spacer collapses over 250 ms while the panel slides over 500 ms.
            ViewAnimations.collapse(mapSpacer, 250, null, null);
        }

        // Consumes every touch on the scroll view, so the panel cannot be scrolled while the map
        // is expanded.
        disableMapScrolling();

        FrameLayout.LayoutParams mapViewParams = (FrameLayout.LayoutParams) directionsButton.getLayoutParams();
        // Keeps the directions button 10 dp above the info panel, which now sits at the bottom of
        // the map.
        mapViewParams.bottomMargin = stationInfoView.getMeasuredHeight() + PixelUtils.dpToPx(10, this);
        directionsButton.setLayoutParams(mapViewParams);
        viewModel.mapExpanded = true;

        // The layout state above is updated even before the map is ready; only the map settings
        // below need it.
        if (googleMap == null) {
            return;
        }

        scheduleMapUpdate();

        if (hasLocationPermission() && !locationTracker.getLastLocation().equals(LocationProvider.NO_LOCATION)) {
            googleMap.setMyLocationEnabled(true);
        } else {
            googleMap.setMyLocationEnabled(false);
        }
        
        // While expanded, the map accepts pan gestures and shows its my-location button;
        // collapsing turns both off again.
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
    }

    /**
     * Collapses the map back to a strip. clickOrigin is null when restoring state and otherwise
     * names the control that was used; it is passed to presenter.onMapCollapsed.
     */
    private void onHeaderButtonClick(@Nullable final String clickOrigin) {

        if (!mapInitialized) {
            return;
        }

        // As in expandMap, the old mapExpanded value chooses between immediate placement and
        // animation; it is cleared to false afterwards.
        if (!viewModel.mapExpanded) {
            // Perform immediate position updates on collapse
            scrollView.scrollTo(0, 0);
            scrollView.setTranslationY(0);

            ViewUtils.show(mapSpacer);

            appBarLayout.setExpanded(true, false);
        } else {
            // We're explicitly animating from the expanded to collapsed state, perform the
            // entire thing as one animation.
            appBarLayout.setExpanded(true, true);

            scrollView.smoothScrollTo(0, 0);
            scrollView.animate().translationY(0).setDuration(500).setListener(new ViewAnimations.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After the slide, re-centres the map and requests a new layout, because the
                    // map area visible above the panel has changed.
                    scheduleMapUpdate();
                    scrollView.requestLayout();
                    mapSpacer.forceLayout();
                }
            });

            ViewUtils.show(mapSpacer);
            // Grows the spacer back to mapMargin, the height of the collapsed map strip.
            ViewAnimations.expand(mapSpacer, viewModel.mapMargin);
        }

        // Resets the panel background that the expand animation replaced.
        stationInfoView.setBackgroundResource(R2.drawable.top_rounded_background_shape_normal);

        viewModel.mapExpanded = false;
        // Removes the touch-consuming listener so the panel scrolls again.
        enableMapScrolling();

        if (googleMap != null) {
            scheduleMapUpdate();
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
        }

        presenter.onMapCollapsed(clickOrigin);
    }

    private void zoomToStation() {
        if (googleMap == null) {
            return;
        }

        // Default back to zoom level 14
        final CameraUpdate updateZoom = CameraUpdateFactory.zoomTo(14.0f);
        // The zoom is applied before the station position is projected, so the screen offset below
        // is computed at the final zoom.
        googleMap.moveCamera(updateZoom);

        final LatLng pos = presenter.getStationPosition();

        if (pos == null) {
            return;
        }

        // Shift the center point up a touch.
        final Projection mapProjection = googleMap.getProjection();
        Point point = mapProjection.toScreenLocation(pos);
        // Centring the camera 30 dp above the station leaves the marker 30 dp below the centre of
        // the padded area.
        point.y -= DimensionUtils.dpToPx(this, 30);
        final CameraUpdate updateCenter = CameraUpdateFactory.newLatLng(mapProjection.fromScreenLocation(point));
        googleMap.moveCamera(updateCenter);

        // Update the camera center again after one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-applies the same update a second later; it holds a fixed LatLng, so later
                // padding changes do not alter its target.
                googleMap.moveCamera(updateCenter);
            }
        }, TimeUnit.SECONDS.toMillis(1));
    }

    private void updateMapPadding() {

        if (!mapInitialized || googleMap == null) {
            return;
        }

        // Expanded: the info panel covers the bottom of the map, so the padding equals its height.
        // Collapsed: only the top mapMargin pixels show, so a 1200 px map with a 300 px margin
        // gets 900 px of bottom padding.
        if (viewModel.mapExpanded) {
            googleMap.setPadding(0, 0, 0, stationInfoView.getMeasuredHeight());
        } else {
            googleMap.setPadding(0,0, 0, mapView.getHeight() - viewModel.mapMargin);
        }
    }

    private void scheduleMapUpdate() {
        // Posting to the MapView defers the padding and camera work until pending layout is done
        // and measured heights are valid.
        mapView.post(layoutRunnable);
    }

    private void disableMapScrolling() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void enableMapScrolling() {
        scrollView.setOnTouchListener(null);
    }

    protected void addStationMarkers() {

        // Runs from configureMap after googleMap has been set; it adds no marker if the presenter
        // has no position yet or the activity is finishing.
        final LatLng position = presenter.getStationPosition();

        if (position == null || isFinishing()) {
            return;
        }

        List<String> logoUrls = presenter.getBrandLogoUrls();
        int size = getResources().getDimensionPixelSize(R2.dimen.stationdetails_map_brand_size);

        if (!ListUtils.isEmpty(logoUrls)) {
            // Two logos give a dual-brand marker filled by two separate loads, and one logo gives
            // a single-brand marker; any other count adds no marker and leaves stationMarker
            // unchanged.
            switch (logoUrls.size()) {
                case 2:
                    // Handle the case where there are two representative brands

                    stationMarker = googleMap.addMarker(new MarkerOptions()
                            .position(position)
                            .icon(StationBrands.dualBrandIcon(this)));

                    // Each logo is requested at size by size pixels and handed to its own target
                    // on iconRenderer, whose callback builds the two-logo icon.
                    asf.a(AppComponent.get().getContext())
                            .g()
                            .b(logoUrls.get(0))
                            .b(R2.drawable.icon_default_unbranded)
                            .c(size, size)
                            .a(iconRenderer.firstBrandTarget());

                    asf.a(AppComponent.get().getContext())
                            .g()
                            .b(logoUrls.get(1))
                            .b(R2.drawable.icon_default_unbranded)
                            .c(size, size)
                            .a(iconRenderer.secondBrandTarget());
                    break;
                case 1:
                    // markerRenderer receives the loaded logo, and its callback turns the image
                    // into an icon through createIcon.
                    stationMarker = googleMap.addMarker(new MarkerOptions()
                            .position(position)
                            .icon(StationBrands.singleBrandIcon(this)));

                    asf.a(AppComponent.get().getContext())
                            .g()
                            .b(logoUrls.get(0))
                            .b(R2.drawable.icon_default_unbranded)
                            .f()
                            .c(size, size)
                            .a(markerRenderer);
                    break;
                default:
                    break;
            }
        } else {
            // With no logos the marker still appears, and the unbranded drawable itself is loaded
            // as the image.
            stationMarker = googleMap.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(StationBrands.singleBrandIcon(this)));

            asf.a(AppComponent.get().getContext())
                    .g()
                    .b(Integer.valueOf(R2.drawable.icon_default_unbranded))
                    .f()
                    .c(size, size)
                    .a(markerRenderer);
        }
    }

    @Override
    public final void showVenueInfo(WsVenueInfo spec) {
        VenueInfoLauncher.launch(spec, this);
    }

    @Override
    public final void showVenue(WsVenue venue, WsStationRating ratings) {
        // A null venue leaves the info panel as it was.
        if (venue == null) {
            return;
        }
        stationInfoView.bindVenue(venue, userPreferences, locationTracker, ratings);
    }

    private void onHeaderClicked() {
        if (!viewModel.mapExpanded) {
            return;
        }

        onHeaderButtonClick("Header");
    }

    private void onMapSpacerClicked() {
        if (viewModel.mapExpanded) {
            return;
        }

        presenter.onMapSpacerClicked();
    }
    
    private void onDirectionsClicked() {
        presenter.onDirectionsClicked();
    }

    @Override
    public final Location getCurrentLocation() {
        return locationTracker.getLastLocation();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Forwards the first fix, then only moves of more than 10 metres (distanceTo returns
        // metres), so small drifts do not trigger presenter updates.
        if (lastLocation == null || lastLocation.distanceTo(location) > 10) {
            lastLocation = location;
            presenter.onLocationChanged();
        }
    }

    protected boolean hasLocationPermission() {
        // Both fine and coarse location must be granted; either one alone returns false.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public void setPromotions(List<WsPromotion> promotions) {
        // A null or empty list hides both the title and the promotions view.
        if (promotions == null || promotions.isEmpty()) {
            ViewUtils.hide(promotionsTitle);
            ViewUtils.hide(promotionsView);
            return;
        }

        // presenter.getStation() must be non-null here.
        final int stationId = presenter.getStation().getId();
        final int venueId = presenter.getVenueId();
        bindPromotions(promotionsView, promotions, stationId, venueId);

        ViewUtils.show(promotionsTitle);
        ViewUtils.show(promotionsView);
    }

    private void bindPromotions(PromotionsView promotionsView, List<WsPromotion> promotions, int stationId, int venueId) {
        // Clicks and selections are forwarded together with the venue id captured at bind time.
        promotionsView.setListener(new PromotionsView.PromotionListener() {
            @Override
            public void onPromotionClicked(WsPromotion promotion) {
                presenter.onPromotionClicked(promotion, venueId);
            }
            @Override
            public void onPromotionSelected(WsPromotion promotion) {
                presenter.onPromotionSelected(promotion, venueId);
            }
        });
        promotionsView.showPromotions(promotions, stationId, venueId);
    }

    @Override
    public final void openUrl(String relativeUrl) {
        ActivityLauncher.openUrl(this, relativeUrl, AppComponent.get().getWebConfig());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per activity; it is connected in onStart and disconnected in onStop.
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();

        apiClient.connect();

        // If starting fails, the client is disconnected at once; onStop still calls end and
        // disconnect later.
        try {
            AppIndex.AppIndexApi.start(apiClient, buildAppIndexAction());
        } catch (Exception e) {
            ErrorReporter.report(e);
            apiClient.disconnect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The finally block disconnects even when ending the indexing action throws.
        try {
            AppIndex.AppIndexApi.end(apiClient, buildAppIndexAction());
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            apiClient.disconnect();
        }
    }

    private Action buildAppIndexAction() {
        // Titles the action with the station name and builds its URI from the station id, so
        // presenter.getStation() must already be set when onStart runs.
        return Action.newAction("http://schema.org/ViewAction", presenter.getStation().getDetails().getName(),
                null,
                Uri.parse("android-app://app.example/app/station/" + presenter.getStation().getId()));
    }

    public final int getMapBrandSize() {
        return mapBrandSize;
    }
}
