/*
 * Drives the station-search map screen: it reads the search, station bounds and favorites from its
 * argument bundle, hands them to a StationMapPresenter, and acts as that presenter's view by
 * drawing stations, moving the camera and showing errors on a StandardMapView. Marker taps expand
 * an animated station or restaurant card at the bottom while the map's bottom padding and the
 * follow-me button animate upward, and map taps or user camera moves collapse them again. An ad
 * area shows a ButtonDropin, or an AdViewHelper ad when the ad config is invalid or the dropin
 * declines. The map view's lifecycle calls are forwarded from this controller's attach, detach,
 * save, restore and destroy callbacks.
 */
package gbis.gbandroid.ui.station.map;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.usebutton.sdk.ButtonContext;
import com.usebutton.sdk.ButtonDropin;
import com.usebutton.sdk.context.Location;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Search;
import com.solbetor.mobile.common.entities.Ad;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsAdNetworkConfig;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.common.managers.LocationManager2;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityContext;
import unnamed.AdNetworkUtils;
import unnamed.AdViewHelper;
import unnamed.AnalyticsScreen;
import unnamed.AnimatedRow;
import unnamed.App;
import unnamed.BaseController;
import unnamed.BoundsCalculator;
import unnamed.DimensionUtils;
import unnamed.MapSetup;
import unnamed.DirectionsKt;
import unnamed.QsrClickEvent;
import unnamed.SdkButtonEvent;
import unnamed.StationClickEvent;
import unnamed.StationMapPresenter;
import unnamed.StationMapView;
import unnamed.StationSorter;
import unnamed.ToolbarConfig;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationMapController extends BaseController implements StationMapView, StandardMapView.Callback, StandardMapView.MapReadyCallback, AnalyticsScreen {

    @BindView(R.id.stationsmap_followme)
    public ImageButton followMeButton;

    @BindView(R.id.stationsmap_errorcontainer)
    public StationMapErrorContainer mapErrorContainer;

    @BindDimen(R.dimen.stationmap_card_padding)
    public int stationMapCardPadding;

    @BindDimen(R.dimen.map_bottombar_height)
    public int bottombarHeight;

    @BindColor(R.color.black1)
    public int blackBackgroundColor;

    @BindView(R.id.stationsmap_map)
    public FrameLayout mapContainer;

    @BindView(R.id.stationsmap_stationmaprow)
    public AnimatedStationMapRow stationMapRow;

    @BindView(R.id.stationsmap_stationmaprow_copy)
    public AnimatedStationMapRow stationListRowCopy;

    @BindView(R.id.stationsmap_qsrmaprow)
    public AnimatedQSRMapRow qsrMapRow;

    @BindView(R.id.stationsmap_qsrmaprow_copy)
    public AnimatedQSRMapRow qsrMapRowCopy;

    @BindView(R.id.stationsmap_map_loadingbar)
    public View loadingBar;

    @BindView(R.id.stationsmap_fragment)
    public StandardMapView standardMapView;

    @BindView(R.id.stationsmap_button_ad)
    public ButtonDropin buttonDropInAd;

    /**
     * Set only in onMapReady and cleared in onDestroyView, so the padding animations, camera moves
     * and the dropin ad path test it for null before use.
     */
    private GoogleMap googleMap;

    private StationMapPresenter presenter;

    /**
     * Stays false while the camera target latitude is 0; onCameraChange flips it at the first real
     * target and retries updateAd, so the dropin ad is prepared with a real subject location.
     */
    private boolean hasValidCamera = false;

    /**
     * The bundle left after readArguments strips its extras; setupMapViews passes it to
     * restoreMapState as the map view's saved state.
     */
    private Bundle arguments;

    private Search search;

    private WsAdNetworkConfig adNetworkConfig;

    /**
     * Stations whose extent frames the first camera position; restoreMapState hands them to the
     * map and then clears the list, so later computeBounds calls see it empty.
     */
    private ArrayList<Station> stationBounds;

    private String searchString;

    private ArrayList<Station> favoriteStations;

    /**
     * Measured height of the error banner from its first layout pass; it stays 0 until then, so
     * showing or hiding the banner earlier moves nothing by its height.
     */
    private int errorContainerHeight;

    private Unbinder unbinder;

    /**
     * The container given to onCreateView, searched for content_layout when the camera must be
     * sized by hand.
     */
    private ViewGroup contentParent;

    /**
     * The AdViewHelper ad now in the ad container, or null; createAdView builds one only while it
     * is null and removeAdView destroys it and resets it to null.
     */
    private View adView;

    /**
     * Set when an ad fails and the loading bar moves up; the next successful load reads it to move
     * the bar back down.
     */
    private boolean adHidden = false;
    private boolean loadComplete = false;

    public StationMapController(Bundle args) {
        super(args);
        presenter = new StationMapPresenter(this);
        readArguments(args);
        // Runs after readArguments so the presenter gets the bundle's bounds stations, or null
        // when the bundle had none.
        presenter.updateStations(stationBounds);
    }

    @Override
    protected void onAttach(@NonNull View v) {
        super.onAttach(v);
        // The ad network config is re-read on every attach, so updateAd chooses between the dropin
        // and the fallback ad with the current config.
        this.adNetworkConfig = AdNetworkUtils.fromConfig(App.getInstance().getDataManager().getAdNetworkConfigs());
        presenter.onAttach();
        // Attaching doubles as the resume step: the old ad view is dropped and the map view
        // resumed.
        onResume(v);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The map view writes its state into the same bundle before the superclass saves its own.
        if (standardMapView != null)
            standardMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);
        // The map view is paused only once a map has been delivered.
        if (standardMapView != null && googleMap != null)
            standardMapView.onPause();
        presenter.onDetach();
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Each activity resume re-selects the shown station's marker and refreshes the ad through
        // onRefresh.
        onRefresh();
    }

    /** The map's part of attaching (Conductor has no resume of a view): a new ad and the map resumed. */
    protected void onResume(@NonNull View view) {
        // Removing the old ad first means the next createAdView, which only builds while adView is
        // null, makes a fresh one.
        removeAdView();
        if (standardMapView != null)
            standardMapView.onResume();
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        if (standardMapView != null) {
            // Paused before being destroyed, matching the map view's own lifecycle order.
            standardMapView.onPause();
            standardMapView.onDestroyView();
        }
        // Cleared so animation listeners and updateAd stop using a map whose view is gone.
        googleMap = null;
        removeAdView();
        unbinder.unbind();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (standardMapView != null && googleMap != null)
            standardMapView.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreViewState(@NonNull View view, @NonNull Bundle savedViewState) {
        if (standardMapView != null)
            standardMapView.onRestoreViewState(savedViewState);
        // A saved zoom above 0 tells the presenter a camera zoom was restored; a missing key reads
        // as 0 through Bundle.getFloat and so counts as not restored.
        presenter.setZoomRestored(savedViewState.getFloat("keyCameraZoomLevel") > 0);
        super.onRestoreViewState(view, savedViewState);
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            ArrayList<Station> bounds = args.getParcelableArrayList("argStationBounds");
            // Takes its own list, so clearing stationBounds later leaves the parcelled list
            // untouched.
            if (bounds != null)
                stationBounds = new ArrayList<>(bounds);
            search = args.getParcelable("search");
            favoriteStations = args.getParcelableArrayList("favorites");
            searchString = args.getString("searchString");
            // The extras are stripped once read, so the bundle kept in arguments no longer carries
            // them when it is later given to the map as saved state.
            clearBundleExtras(args);
        }
        arguments = args;
    }

    private void clearBundleExtras(Bundle args) {
        args.remove("argStationBounds");
        args.remove("search");
        args.remove("favorites");
        args.remove("searchString");
    }

    /**
     * Pushes the search to the map view and turns on favorites mode only when the search mode is
     * FAVORITES; with no search nothing changes.
     */
    private void applySearch() {
        if (search != null) {
            final Search currentSearch = search;
            standardMapView.setSearchToMapView(search);
            if (currentSearch.getMode() != Search.Mode.FAVORITES)
                setFavorites(false);
            else if (currentSearch.getMode() == Search.Mode.FAVORITES)
                setFavorites(true);
        }
    }

    /**
     * Clears the map selection and refreshes the ad; if the station card is showing, it re-binds
     * that card's station and selects its marker again.
     */
    private void refreshSelectedStation() {
        if (standardMapView != null) {
            standardMapView.clearSelection();
        }
        updateAd();
        if (stationMapRow != null && stationMapRow.isShown()) {
            stationMapRow.setStation(stationMapRow.getStation());
            WsStation station = stationMapRow.getStation();
            if (standardMapView != null) {
                standardMapView.selectStation(station);
            }
        }
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_stationsearchmap, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered before the view is laid out, since the banner's height is only known after
        // the first layout pass.
        measureErrorContainerOnLayout();
        setupMapViews();
        contentParent = container;
        return view;
    }

    private void measureErrorContainerOnLayout() {
        if (isErrorContainerReady()) {
            mapErrorContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (isErrorContainerReady()) {
                                // The listener removes itself, so the height is measured once and
                                // later layouts keep that value.
                                mapErrorContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                errorContainerHeight = mapErrorContainer.getMeasuredHeight();
                            }
                        }
                    }
            );
        }
    }

    private boolean isErrorContainerReady() {
        return (mapErrorContainer != null && mapErrorContainer.getViewTreeObserver() != null);
    }

    /**
     * While the presenter has not finished loading, the search is applied and its load started
     * when both the search and its text exist; stations are set on the map before onCreateMap
     * creates it.
     */
    private void restoreMapState(Bundle savedInstanceState) {
        if (presenter != null && !presenter.isLoadComplete()) {
            applySearch();
            if (search != null && searchString != null)
                presenter.loadSearch(search, searchString);
        }
        if (stationBounds != null && !stationBounds.isEmpty()) {
            standardMapView.setStations(stationBounds);
            stationBounds.clear();
        }
        standardMapView.onCreateMap(savedInstanceState);
    }

    @Override
    public void onMapClick(LatLng point) {
        // hide opened rows
        hideRowsForMapClick();

        // hide error message
        hideErrorMessage();
    }

    @OnClick(R.id.stationsmap_btn_location)
    public void followMe(View v) {
        // A location equal to LocationManager2.NO_LOCATION means no fix, so the GPS prompt is
        // shown instead of toggling follow-me.
        if (!presenter.getLocationProvider().getLocation().equals(LocationManager2.NO_LOCATION))
            toggleFollowMe();
        else
            showErrorMessageRes(R.string.label_enable_gps_message);
    }

    /**
     * The station card wins when both cards are showing; with neither showing, nothing is tracked
     * or launched.
     */
    private void openInGoogleMaps() {
        if (stationMapRow.isShown()) {
            App.getInstance().getAnalytics().track(new StationClickEvent(this, "Button", stationMapRow.getStation().getId(), "Google_Maps"));
            DirectionsKt.launchDirections(stationMapRow.getStation().getInfo(), getActivity());
        } else if (qsrMapRow.isShown()) {
            App.getInstance().getAnalytics().track(new QsrClickEvent(this, "Button", qsrMapRow.getQuickServiceRestaurant().getId(), "Google_Maps"));
            DirectionsKt.launchDirections(qsrMapRow.getQuickServiceRestaurant().getInfo(), getActivity());
        }
    }

    private void expandRow(AnimatedRow row) {
        if (row != null) {
            row.showAnimated();
            // Lifts the map padding and follow-me button by the card's height so they stay above
            // it.
            raiseControlsBy(row.getRowMeasuredHeight());
        }
    }

    private void collapseRow(final AnimatedRow row) {
        if (row != null) {
            row.hideAnimated();
            // Brings the padding down from the card's height to the bottom bar height and the
            // button back to rest.
            lowerControlsTo(row.getRowMeasuredHeight());
        }
    }

    /**
     * Animates the map's bottom padding from 0 up to bottombarHeight + units +
     * stationMapCardPadding and lifts the follow-me button by units + padding; e.g. bar 56, units
     * 120, padding 8 gives padding 0→184 px and the button moves up 128 px.
     */
    private void raiseControlsBy(int units) {
        if (standardMapView != null && followMeButton != null) {
            ValueAnimator va = ValueAnimator.ofInt(0, bottombarHeight + units + stationMapCardPadding);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    if (googleMap != null)
                        googleMap.setPadding(0, 0, 0, value);
                }
            });
            va.start();
            followMeButton.animate().translationY((units + stationMapCardPadding) * -1).start();
        }
    }

    /**
     * Animates the bottom padding from units down to bottombarHeight and returns the follow-me
     * button to translation 0; e.g. units 120 and bar 56 runs 120→56 px.
     */
    private void lowerControlsTo(int units) {
        if (standardMapView != null && followMeButton != null) {
            ValueAnimator va = ValueAnimator.ofInt(units, bottombarHeight);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    if (googleMap != null)
                        googleMap.setPadding(0, 0, 0, value);
                }
            });
            va.start();
            followMeButton.animate().translationY(0).start();
        }
    }

    /**
     * Moving up runs the loading bar's top margin from 50 dp to 0, moving down from 0 to 50 dp;
     * each frame sets fresh full-width, wrap-height layout params.
     */
    private void animateLoadingBar(boolean migrateUp) {
        if (loadingBar != null) {
            ValueAnimator va;
            if (migrateUp)
                va = ValueAnimator.ofInt(DimensionUtils.dpToPx(50, getActivity()), 0);
            else
                va = ValueAnimator.ofInt(0, DimensionUtils.dpToPx(50, getActivity()));
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, value, 0, 0);
                    if (loadingBar != null)
                        loadingBar.setLayoutParams(params);
                }
            });
            va.start();
        }
    }

    @Override
    public void hideRowsForMapClick() {
        if (stationMapRow != null && stationMapRow.isShown())
            collapseRow(stationMapRow);
        if (qsrMapRow != null && qsrMapRow.isShown())
            collapseRow(qsrMapRow);
    }

    /**
     * With an invalid config the dropin is hidden and the fallback ad built; with no map nothing
     * happens; a camera target latitude of 0 marks the camera invalid and waits for
     * onCameraChange. Otherwise the dropin is prepared with the camera target as subject location.
     */
    private void updateAd() {
        if (!AdNetworkUtils.isValid(adNetworkConfig)) {
            ViewUtils.hide(buttonDropInAd);
            createAdView();
        } else if (googleMap != null) {
            // make sure googleMap isn't default lat/lon value 0,0
            if (googleMap.getCameraPosition().target.latitude == 0) {
                hasValidCamera = false;
                return;
            }

            com.usebutton.sdk.ButtonContext buttonContext = com.usebutton.sdk.ButtonContext
                    .withSubjectLocation(new Location(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude));
            android.location.Location deviceLocation = App.getInstance().getLocationProvider().getLocation();
            // A device longitude of 0 is taken as no fix, so the user location is left unset.
            if (deviceLocation.getLongitude() != 0) {
                buttonContext.setUserLocation(new Location(deviceLocation.getLatitude(), deviceLocation.getLongitude()));
            }
            buttonDropInAd.setButtonId(AdNetworkUtils.getButtonId(adNetworkConfig));
            buttonDropInAd.prepareForDisplay(buttonContext, new ButtonDropin.Listener() {
                @Override
                public void onPrepared(boolean displayed) {
                    if (displayed) {
                        // When the dropin shows, the fallback ad container is hidden so only one
                        // ad is visible.
                        ViewUtils.hide(getActivity().findViewById(R.id.stationsmap_adcontainer));
                    } else {
                        ViewUtils.hide(buttonDropInAd);
                        // The dropin declined, so it is hidden and the fallback ad view takes its
                        // place.
                        createAdView();
                    }
                }

                @Override
                public void onClick(ButtonDropin dropIn) {
                    App.getInstance().getAnalytics().track(new SdkButtonEvent(asScreenListener(), "SDK_Button"));
                }
            });
        }
    }

    /**
     * Builds the fallback ad only when none exists and the map view is bound; the callback shows
     * or hides the container and shifts the loading bar by load outcome.
     */
    private void createAdView() {
        // no ad view present
        if (adView == null) {
            removeAdView();

            if (standardMapView != null) {
                final ViewGroup adContainer = (ViewGroup) getActivity().findViewById(R.id.stationsmap_adcontainer);
                final Ad ad = presenter.getDataModel().getAd(4);
                final AdViewHelper.Callback callback = new AdViewHelper.Callback() {
                    @Override
                    public void onAdLoaded() {
                        // The view was torn down before the ad arrived, so the container stays
                        // hidden.
                        if (standardMapView == null) {
                            adContainer.setVisibility(View.GONE);
                        } else {
                            adContainer.setVisibility(View.VISIBLE);
                            if (adHidden)
                                animateLoadingBar(false);
                            adHidden = false;
                        }
                    }

                    @Override
                    public void onAdFailed() {
                        adContainer.setVisibility(View.GONE);
                        adHidden = true;
                        animateLoadingBar(true);
                    }
                };
                // The ad is created with the presenter's current location.
                adView = AdViewHelper.create(GBApplication.getInstance(), callback, ad, ad.getAdUnitId(), adContainer, presenter.getLocationProvider().getLocation());
            }
        }
    }

    /**
     * Detaches and destroys the ad, then resets the field so createAdView can build again.
     */
    private void removeAdView() {
        if (adView != null) {
            AdViewHelper.remove(adView);
            AdViewHelper.destroy(adView);
            adView = null;
        }
    }

    /**
     * Returns null for a null list; otherwise sorts a copy, leaving the caller's order as is, and
     * lets BoundsCalculator derive the bounds.
     */
    private LatLngBounds computeBounds(List<Station> stations) {
        if (stations == null)
            return null;
        ArrayList<Station> stationList = new ArrayList<>(stations);
        StationSorter.sort(stationList);
        return BoundsCalculator.calculate(stationList);
    }

    /**
     * If a station card is showing, its station moves into the copy row, which is shown and
     * collapsed so the old card animates away while the real row is refilled with the tapped
     * station, reset hidden and expanded; the restaurant card is collapsed too.
     */
    @Override
    public void onStationMarkerClick(Marker marker, WsStation station) {
        if (stationMapRow != null) {
            // hide opened rows
            if (stationMapRow.isShown()) {
                stationListRowCopy.setStation(stationMapRow.getStation());
                stationListRowCopy.setVisibility(View.VISIBLE);
                stationListRowCopy.initViews();
                collapseRow(stationListRowCopy);
            }
            collapseRow(qsrMapRow);
            stationMapRow.setStation(station);
            stationMapRow.setVisibility(View.VISIBLE);
            stationMapRow.hideRow();
            expandRow(stationMapRow);
        }
    }

    /**
     * Same hand-off as for stations: the showing restaurant card moves into its copy row and
     * animates out while the real row takes the tapped restaurant and expands; the station card is
     * collapsed.
     */
    @Override
    public void onQsrMarkerClick(Marker marker, WsQuickServiceRestaurant qsr) {
        // hide opened rows
        if (qsrMapRow.isShown()) {
            qsrMapRowCopy.setQuickServiceRestaurant(qsrMapRow.getQuickServiceRestaurant());
            qsrMapRowCopy.setVisibility(View.VISIBLE);
            qsrMapRowCopy.showRow();
            collapseRow(qsrMapRowCopy);
        }
        collapseRow(stationMapRow);
        qsrMapRow.setQuickServiceRestaurant(qsr);
        qsrMapRow.setVisibility(View.VISIBLE);
        qsrMapRow.hideRow();
        expandRow(qsrMapRow);
    }

    private void toggleFollowMe() {
        if (standardMapView.isFollowingMe())
            standardMapView.stopFollowMe();
        else
            standardMapView.startFollowMe();

        // get toast message
        final int stringResId = standardMapView.isFollowingMe() ? R.string.messageSuccess_followMeEnabled : R.string.messageSuccess_followMeDisabled;
        ToastUtils.INSTANCE.show(getActivity(), stringResId, Toast.LENGTH_SHORT);
    }

    /**
     * Stores and configures the map, asks the presenter to load favorites, search, bounds and
     * search text, then tries the ad now that a camera exists.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        MapSetup.setup(googleMap, GBApplication.getInstance());
        if (presenter != null)
            presenter.load(favoriteStations, search, computeBounds(stationBounds), searchString);
        updateAd();
    }

    @Override
    public void onMapUnavailable(GoogleMap googleMap) {
        // nothing to do on the station map
    }

    @Override
    public void onCameraChange(GoogleMap visibleRegion, CameraPosition cameraPosition) {
        // Camera moves made while not following the user close the cards and the error banner.
        if (standardMapView != null && !standardMapView.isFollowingMe()) {
            hideRowsForMapClick();
            hideErrorMessage();
        }
        // The first target off latitude 0 marks the camera valid and retries the ad that updateAd
        // skipped.
        if (!this.hasValidCamera && cameraPosition.target.latitude != 0) {
            this.hasValidCamera = true;
            updateAd();
        }
    }

    @Override
    public void showLoadingBar() {
        if (loadingBar != null) {
            // Cancelling first keeps a running fade from overriding the new target alpha.
            loadingBar.animate().cancel();
            loadingBar.animate().alpha(0.83f).start();
        }
    }

    @Override
    public void hideLoadingBar() {
        if (loadingBar != null) {
            loadingBar.animate().cancel();
            loadingBar.animate().alpha(0).start();
        }
    }

    @Override
    public void showNoInternetError() {
        ToastUtils.INSTANCE.show(getActivity(), R.string.errorMessage_noInternetConnection, Toast.LENGTH_LONG);
    }

    @Override
    public void setSearchQuery(String query) {
        presenter.getDataModel().getSearchHelper().setQuery(query);
    }

    @Override
    public void showBounds(@Nullable LatLngBounds bounds, boolean showInfoWindow, boolean filtersApplied) {
        if (googleMap != null && bounds != null) {
            // Frames the bounds with 60 px padding; this form needs a laid-out map and throws
            // IllegalStateException otherwise, which the catch below handles.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 60);
            // When an info window is to show, the map's camera-change listener is removed before
            // the move.
            clearCameraListener(showInfoWindow);
            standardMapView.setFiltersApplied(filtersApplied);

            // move the camera
            if (update != null) {
                try {
                    googleMap.moveCamera(update);
                } catch (IllegalStateException ise) {
                    Crashlytics.logException(ise);
                    // Retries with the measured size of content_layout, which does not need the
                    // map's own layout.
                    moveCameraToBoundsWithPadding(bounds);
                }
                googleMap.getUiSettings().setZoomControlsEnabled(false);
            }
        }
    }

    private void moveCameraToBoundsWithPadding(@Nullable LatLngBounds bounds) {
        // With no content parent or no content_layout the camera is left where it is.
        if (contentParent != null) {
            View contentLayout = contentParent.findViewById(R.id.content_layout);
            if (contentLayout != null) {
                final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, contentLayout.getMeasuredWidth(), contentLayout.getMeasuredHeight(), 60);
                googleMap.moveCamera(cu);
            }
        }
    }

    private void clearCameraListener(boolean showInfoWindow) {
        if (showInfoWindow && standardMapView != null && standardMapView.googleMap != null) {
            standardMapView.googleMap.setOnCameraChangeListener(null);
        }
    }

    @Override
    public void showStations(List<Station> stations) {
        if (standardMapView != null) {
            // Stations are flagged updated before being handed to the map.
            standardMapView.setStations(copyStations(stations), true);
        }
    }

    /**
     * Builds a new list holding the same Station objects, each with setUpdated(true), so the
     * caller's stations carry the flag too.
     */
    private List<Station> copyStations(List<Station> originalList) {
        List<Station> stations = new ArrayList<>();
        for (int i = 0, len = originalList.size(); i < len; i++) {
            Station s = originalList.get(i);
            s.setUpdated(true);
            stations.add(s);
        }
        return stations;
    }

    @Override
    public void onDirectionsClicked() {
        openInGoogleMaps();
    }

    @Override
    public void setSearch(Search search) {
        if (standardMapView != null) {
            standardMapView.setSearchToMapView(search);
        }
    }

    @Override
    public LatLngBounds getStationBounds() {
        // After restoreMapState has cleared stationBounds this works on an empty list; null when
        // no bounds were ever passed.
        return computeBounds(stationBounds);
    }

    @Override
    public void refreshMap() {
        if (presenter != null)
            presenter.refresh();
    }

    @Override
    public void setStations(ArrayList<Station> stations) {
        if (standardMapView != null)
            standardMapView.setStations(stations);
    }

    @Override
    public void setFavoriteStations(ArrayList<Station> stations) {
        this.favoriteStations = stations;
    }

    @Override
    public void setFavorites(boolean isFavorites) {
        if (standardMapView != null)
            standardMapView.setIsFavorites(isFavorites);
    }

    @Override
    public boolean isFiltersApplied() {
        return (standardMapView != null) && standardMapView.isFiltersApplied();
    }

    @Override
    public void showErrorMessageRes(int stringResId) {
        if (mapErrorContainer != null) {
            final String errorMessage = getActivity().getString(stringResId);
            mapErrorContainer.setVisibility(View.VISIBLE);
            mapErrorContainer.setText(errorMessage);
            // Slides the banner up by its measured height and raises the controls by that height
            // plus 35 dp; e.g. height 100 px at density 2 raises them by 170 px.
            mapErrorContainer.animate().translationY(errorContainerHeight * -1).start();
            raiseControlsBy(errorContainerHeight + DimensionUtils.dpToPx(35, getActivity()));
        }
    }

    private void hideErrorMessage() {
        if (mapErrorContainer != null) {
            mapErrorContainer.animate().translationY(errorContainerHeight * 2).start();
            // isShown is checked before the banner is set GONE, so controls are lowered only when
            // the banner had been visible.
            if (mapErrorContainer.isShown())
                lowerControlsTo(errorContainerHeight);
            mapErrorContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchStarted() {
        if (standardMapView != null) {
            standardMapView.resetFilters();
        }
    }

    @Override
    public void showErrorMessage(int message) {
        showErrorMessageRes(message);
    }

    @Override
    public void setSearchChanged(boolean hasBeenChanged) {
        if (standardMapView != null) {
            standardMapView.setSearchHasBeenChanged(hasBeenChanged);
        }
    }

    @Override
    public void onSearchFinished() {
        if (standardMapView != null) {
            standardMapView.onListLoaded();
        }
    }

    public void setupMapViews() {
        // Restores state first, then wires the map view's listeners and lets both cards report to
        // it; needs the views bound in onCreateView.
        restoreMapState(arguments);
        standardMapView.setListeners(this, this);
        stationMapRow.setStationMapRowListener(standardMapView);
        qsrMapRow.setStationMapRowListener(standardMapView);
        standardMapView.setMarkerClickHighlightingEnabled(true);
    }

    @Override
    public void updateStations(ArrayList<Station> stations) {
        presenter.updateStations(stations);
    }

    public ActivityContext asScreenListener() {
        // Returns the controller itself, so code inside the dropin's anonymous listener can name
        // the screen for the click event.
        return this;
    }

    @Override
    public ToolbarConfig getToolbarConfig() {
        // No toolbar config is supplied for this screen.
        return null;
    }

    @Override
    public String getAnalyticsContext() {
        return "Map";
    }

    @Override
    public String getScreenName() {
        return "Stations_Map";
    }

    @Override
    public void onRefresh() {
        refreshSelectedStation();
    }

}
