/*
 * Runs a station details screen. It fetches station details and reviews through web service
 * queries, keeps the results in a StationDetailsViewModel that outlives the presenter, and pushes
 * them to a StationDetailsView. The lifecycle owner must reach ON_CREATE, or initialize() must
 * run, before other methods, because nearly every method reads the view model. initialize() starts
 * the first loads and redraws whatever the view model already holds; start() and stop() reconnect
 * and disconnect the in-flight request handles; onRequestSuccess and reviewsListener bind the
 * responses. Reviews live in the static ReviewStore, and the presenter also handles favorites,
 * review agree/disagree votes, a timed instant-win banner and a payment eligibility check.
 */
package com.solbetor.mobile.station.ui.details;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.AppMessage;
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage;
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd;
import com.solbetor.mobile.common.entities.responses.v2.WsRating;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsVenue;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest;
import com.solbetor.mobile.common.entities.responses.v3.WsStationRating;
import com.solbetor.mobile.common.ui.station.TopSpotterRow;
import com.solbetor.mobile.payments.sdk.PayStation;
import com.solbetor.mobile.station.ui.details.amenities.AmenitiesActivity;
import com.solbetor.mobile.station.ui.reporting.ReportingActivity;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServiceDelegate;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices;
import com.solbetor.mobile.webservices.simplewebservices.queries.trackingpixel.TrackingPixelQuery;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews.AgreeReviewQuery;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews.DisagreeReviewQuery;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews.ReviewsQuery;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.station.StationDetailsQuery;

import io.solbetor.webservices.model.Instrument;
import io.solbetor.webservices.model.WalletStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AmenitiesClickedEvent;
import unnamed.AnalyticsTracker;
import unnamed.AppComponent;
import unnamed.BaseStationPresenter;
import unnamed.BrandLogoUrlBuilder;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.CrashReporter;
import unnamed.DataManagerDelegate;
import unnamed.DirectionsClickedEvent;
import unnamed.EditStationClickedEvent;
import unnamed.ExperimentViewedEvent;
import unnamed.FaqNavigator;
import unnamed.FavoriteController;
import unnamed.FavoriteSource;
import unnamed.FuelTypeSelectedEvent;
import unnamed.HandlerUtils;
import unnamed.InstantWinClickedEvent;
import unnamed.InstantWinRefreshEvent;
import unnamed.InstantWinShownEvent;
import unnamed.InstantWinUpdateEvent;
import unnamed.IntentDelegate;
import unnamed.LocationProvider;
import unnamed.MapClickedEvent;
import unnamed.MessageCenter;
import unnamed.PaymentConfig;
import unnamed.PaymentDestinationErrorEvent;
import unnamed.PaymentEligibility;
import unnamed.PaymentFundsErrorEvent;
import unnamed.PaymentLimitErrorEvent;
import unnamed.PaymentVehicleErrorEvent;
import unnamed.R;
import unnamed.ReportPricesClickedEvent;
import unnamed.ReviewAgreeEvent;
import unnamed.ReviewDisagreeEvent;
import unnamed.ReviewPromptExperiment;
import unnamed.ReviewStore;
import unnamed.StationAdClickedEvent;
import unnamed.StationBadgeRules;
import unnamed.StationBrandProvider;
import unnamed.StationBrands;
import unnamed.StationDataSource;
import unnamed.StationDetailsView;
import unnamed.StationGestureEvent;
import unnamed.TopSpotter;
import unnamed.TopSpotterClickedEvent;
import unnamed.VenueRepository;
import unnamed.ViewModelDelegate;
import unnamed.WalletDataHolder;
import unnamed.WriteReviewBlockedEvent;
import unnamed.WriteReviewClickedEvent;
import unnamed.fsz;
import unnamed.ghi;
import unnamed.hpw;
import unnamed.hqc;

/**
 * Acts as the listener for the station-details query (it passes itself to
 * webServiceDelegate.execute), for price cell and top-spotter clicks, and for FavoriteController
 * callbacks. Review, agree and disagree responses go to separate anonymous listeners, so their
 * bookkeeping stays apart from the station response.
 */
public class StationDetailsPresenter extends BaseStationPresenter implements LifecycleObserver, TopSpotterRow.OnTopSpotterClickListener, StationPriceCell.OnPriceClickListener, SimpleWebServices.WebServiceListener, FavoriteController.FavoriteListener {
    /**
     * Null until start() builds it, and released in stop(). onRequestSuccess and
     * onMenuItemSelected call it without a null check, so both rely on start() having run first.
     */
    private FavoriteController favoriteController;
    /**
     * Bound to the main looper, so refreshRunnable runs on the UI thread. refreshMenu clears every
     * callback on this handler when no contest is active, which also drops a pending delayed hide.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds request handles, the loaded station, rating, deals, fuel products and UI flags.
     * Because these sit here and not in presenter fields, a recreated screen can redraw them in
     * initialize() without fetching again.
     */
    private StationDetailsViewModel viewModel;
    private final FavoriteSource favoriteSource;
    private final IntentDelegate intentDelegate;
    /**
     * Reacts to station updates from the data source. Completion and error both dispose the
     * subscription, so after either one no further updates trigger a reload.
     */
    private ghi<String> liveDataObserver = new ghi<String>() {
        @Override
        public void onComplete() {
            dispose();
        }

        @Override
        public void onError(Throwable e) {
            dispose();
        }

        @Override
        public void onNext(String s) {
            refresh();
        }

        // The reload needs a logged-in user and a station already in the view model. The station
        // check also keeps the loading indicator from appearing when reloadStation would return
        // early with nothing to load.
        private void refresh() {
            if (StationDetailsPresenter.this.view.isLoggedIn() && StationDetailsPresenter.this.viewModel.station != null) {
                StationDetailsPresenter.this.reloadStation();
                StationDetailsPresenter.this.view.showLoading(true);
            }
        }
    };
    private final LifecycleOwner lifecycleOwner;
    /**
     * Makes the impression analytics and tracking pixels in refreshMenu fire only on the first
     * display per presenter. onInstantWinDismissed resets it, so a later contest is tracked again.
     */
    private boolean instantWinShown = false;
    private final ReviewStore reviewStore = ReviewStore.INSTANCE;
    private final PaymentConfig paymentConfig;
    private final StationDataSource dataSource;
    /**
     * Posted with a delay by refreshMenu to take the banner down once the display window ends. It
     * checks the view for null because it runs long after it was scheduled.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            if (StationDetailsPresenter.this.view != null) {
                StationDetailsPresenter.this.view.hideInstantWin();
            }
        }
    };
    /**
     * Clears disagreeRequest on success, failure and error alike. disagreeWithReview refuses new
     * calls while that field is non-null, so skipping any one of these branches would block
     * further disagree votes.
     */
    private SimpleWebServices.WebServiceListener disagreeListener = new SimpleWebServices.WebServiceListener() {
        @Override
        public final void onRequestSuccess(SimpleWebServices.WebServiceEvent event) {
            StationDetailsPresenter.this.viewModel.disagreeRequest = null;
        }

        @Override
        public final void onRequestFailure(SimpleWebServices.WebServiceEvent event) {
            StationDetailsPresenter.this.viewModel.disagreeRequest = null;
        }

        @Override
        public final void onRequestError(SimpleWebServices.WebServiceEvent event) {
            StationDetailsPresenter.this.viewModel.disagreeRequest = null;
        }

        // Builds a fresh handler on each call. App messages and challenge messages go to the
        // global MessageCenter, and response errors are ignored.
        @Override
        public final CommonResponseHandler getCommonResponseHandler() {
            CommonResponseHandler.CommonResponseHandlerDelegate listener = new CommonResponseHandler.CommonResponseHandlerDelegate() {
                @Override
                public final void onAppMessage(AppMessage m) {
                    MessageCenter.getInstance().getMessageHandler().showAppMessage(m);
                }

                @Override
                public final void onChallengeAndPriceRewardsMessage(ChallengeAndPriceRewardsMessage m) {
                    MessageCenter.getInstance().getMessageHandler().showChallengeMessage(m);
                }

                @Override
                public final void onResponseError(String url, int statusCode) {
                }
            };
            return new CommonResponseHandler(listener);
        }
    };
    /**
     * Mirrors disagreeListener for agree votes: every outcome nulls agreeRequest so
     * agreeWithReview can send another request.
     */
    private SimpleWebServices.WebServiceListener agreeListener = new SimpleWebServices.WebServiceListener() {
        @Override
        public final void onRequestSuccess(SimpleWebServices.WebServiceEvent event) {
            StationDetailsPresenter.this.viewModel.agreeRequest = null;
        }

        @Override
        public final void onRequestFailure(SimpleWebServices.WebServiceEvent event) {
            StationDetailsPresenter.this.viewModel.agreeRequest = null;
        }

        @Override
        public final void onRequestError(SimpleWebServices.WebServiceEvent event) {
            StationDetailsPresenter.this.viewModel.agreeRequest = null;
        }

        @Override
        public final CommonResponseHandler getCommonResponseHandler() {
            CommonResponseHandler.CommonResponseHandlerDelegate listener = new CommonResponseHandler.CommonResponseHandlerDelegate() {
                @Override
                public final void onAppMessage(AppMessage m) {
                    MessageCenter.getInstance().getMessageHandler().showAppMessage(m);
                }

                @Override
                public final void onChallengeAndPriceRewardsMessage(ChallengeAndPriceRewardsMessage m) {
                    MessageCenter.getInstance().getMessageHandler().showChallengeMessage(m);
                }

                @Override
                public final void onResponseError(String url, int statusCode) {
                }
            };
            return new CommonResponseHandler(listener);
        }
    };
    /**
     * Fills the static ReviewStore from the reviews response and redraws the reviews section. The
     * request handle is cleared first in every branch, so stop() no longer detaches a finished
     * request.
     */
    private SimpleWebServices.WebServiceListener reviewsListener = new SimpleWebServices.WebServiceListener() {
        @Override
        public final void onRequestSuccess(SimpleWebServices.WebServiceEvent event) {
            StationDetailsPresenter.this.viewModel.reviewsRequest = null;
            ReviewsQuery.ResponsePayload payload = (ReviewsQuery.ResponsePayload) event.result.getPayload();
            if (payload != null) {
                ArrayList<ReviewsQuery.WsReview> reviews = payload.getReviews();
                ReviewStore.setStationId(StationDetailsPresenter.this.viewModel.stationId);
                // The store is told more reviews exist only when more than 20 came back. For
                // example, 21 reviews sets hasMore true, while exactly 20 sets it false.
                ReviewStore.setHasMore(reviews.size() > 20);
                ReviewStore.setReviews(reviews);
            } else {
                // A null payload empties the store, so reviews cached earlier for another station
                // are not shown under this one.
                ReviewStore.clear();
            }
            StationDetailsPresenter.this.updateReviewsView();
            // This is the only place hasReviews becomes true, and that happens only for a
            // non-empty result. The value is later passed into the review intent.
            if (!CollectionUtils.isEmpty(ReviewStore.getReviews())) {
                StationDetailsPresenter.this.viewModel.hasReviews = true;
                // The flag is set in onActivityResult when the review screen returns 902. It is
                // consumed once here, so the reviews list opens only after fresh reviews arrive.
                if (StationDetailsPresenter.this.viewModel.showReviewsAfterLoad) {
                    StationDetailsPresenter.this.viewModel.showReviewsAfterLoad = false;
                    StationDetailsPresenter.this.openReviews();
                }
            }
        }

        @Override
        public final void onRequestFailure(SimpleWebServices.WebServiceEvent event) {
            // Failure and error leave no usable reviews, so the store is cleared and
            // updateReviewsView shows the empty state.
            StationDetailsPresenter.this.viewModel.reviewsRequest = null;
            ReviewStore.clear();
            StationDetailsPresenter.this.updateReviewsView();
        }

        @Override
        public final void onRequestError(SimpleWebServices.WebServiceEvent event) {
            StationDetailsPresenter.this.viewModel.reviewsRequest = null;
            ReviewStore.clear();
            StationDetailsPresenter.this.updateReviewsView();
        }

        @Override
        public final CommonResponseHandler getCommonResponseHandler() {
            // Returning null means reviews responses get no common app-message handling, unlike
            // the agree and disagree listeners.
            return null;
        }
    };
    private final VenueRepository venueRepository;
    private final ViewModelDelegate viewModelDelegate;
    private final StationDetailsView view;
    private final WalletDataHolder walletDataHolder;

    @Override
    protected final int getPresenterType() {
        return 1;
    }

    /**
     * Registering with the lifecycle makes initializeLiveDataObservers and onDestroy run on
     * ON_CREATE and ON_DESTROY. Until one of them or initialize() runs, viewModel is null.
     */
    public StationDetailsPresenter(StationDetailsView v, AnalyticsTracker analyticsTracker, LocationProvider locationProvider, SimpleWebServiceDelegate web, DataManagerDelegate dm, VenueRepository venueRepository, PaymentConfig paymentConfig, IntentDelegate intentDelegate, WalletDataHolder walletDataHolder, LifecycleOwner lifecycleOwner, StationDataSource dataSource, ViewModelDelegate viewModelDelegate, FavoriteSource favoriteSource, StationBrandProvider stationBrands) {
        super(v, analyticsTracker, locationProvider, web, dm, stationBrands);
        this.view = v;
        this.venueRepository = venueRepository;
        this.paymentConfig = paymentConfig;
        this.walletDataHolder = walletDataHolder;
        this.lifecycleOwner = lifecycleOwner;
        this.dataSource = dataSource;
        this.viewModelDelegate = viewModelDelegate;
        this.favoriteSource = favoriteSource;
        this.intentDelegate = intentDelegate;
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void initializeLiveDataObservers() {
        this.viewModel = (StationDetailsViewModel) this.viewModelDelegate.getViewModel(StationDetailsViewModel.class);
        // The subscription is tied to lifecycleOwner. skip(1L) drops the first emitted value, so
        // only later station updates lead to refresh() and a reload.
        fsz.fromPublisher(LiveDataReactiveStreams.toPublisher(this.lifecycleOwner, this.dataSource.getStationUpdates())).skip(1L).subscribe(this.liveDataObserver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Disposing here stops reloads from arriving after the owner is destroyed.
        this.liveDataObserver.dispose();
    }

    /**
     * Reattaches the request handles kept in the view model to their listeners, so a response that
     * arrives while the screen was stopped is still delivered. A new FavoriteController is then
     * built for the current stationId; its station may still be null until the details response
     * arrives.
     */
    public final void start() {
        hpw.a().a(this);
        SimpleWebServices.attach(this.viewModel.stationRequest, this);
        SimpleWebServices.attach(this.viewModel.reviewsRequest, this.reviewsListener);
        this.favoriteController = new FavoriteController(this.view.getViewContext(), this.view.getScreenName(), this.favoriteSource, this.viewModel.stationId, analytics);
        this.favoriteController.setErrorCallback(new FavoriteController.ErrorCallback() {
            @Override
            public final void showErrorMessage() {
                StationDetailsPresenter.this.view.showLoginRequired(R.string.messageError_favoritesForMembers, "Favorites_Button");
            }
        });
        this.favoriteController.setFavoriteListener(this);
        this.favoriteController.setStation(this.viewModel.station);
        updateFavoriteMenu();
    }

    /**
     * Copies the launch arguments into the view model, fetches once per view model (firstLoad
     * guards against reloading after recreation), and then redraws every section from cached
     * state. Sections whose data is still null are skipped here and get drawn when
     * onRequestSuccess arrives.
     */
    public final void initialize(int currentStationId, int tabToLaunch, boolean launchReportFragment, boolean launchToTabbedPanel) {
        this.viewModel = (StationDetailsViewModel) this.viewModelDelegate.getViewModel(StationDetailsViewModel.class);
        this.viewModel.stationId = currentStationId;
        // The station from the repository may be null when it was never saved. The
        // station-dependent blocks below check for that.
        this.viewModel.station = this.venueRepository.getStation(currentStationId);
        this.viewModel.tabToLaunch = tabToLaunch;
        this.viewModel.launchReportFragment = launchReportFragment;
        this.viewModel.launchToTabbedPanel = launchToTabbedPanel;
        if (this.viewModel.firstLoad) {
            this.viewModel.firstLoad = false;
            loadStationDetails(this.viewModel.stationId);
            loadReviews(this.viewModel.stationId);
        }
        if (this.viewModel.launchReportFragment) {
            this.view.showReportPrices(this.viewModel.station);
        }
        if (this.viewModel.station != null) {
            this.view.showVenueDetails((WsVenue) this.viewModel.station, this.viewModel.rating);
            this.view.showStationDetails(this.viewModel.station, this.viewModel.rating);
            // Prices are sorted before display. onActivityResult repeats this sort when the
            // reporting screen returns.
            StationBrands.sortPrices(this.viewModel.station);
            this.view.showPrices(this.viewModel.station, this.viewModel.priceDisplayMode);
            this.viewModel.amenities = this.viewModel.station.getAmenities();
            this.view.showAmenities(this.viewModel.station, this.viewModel.amenities);
        }
        // fuelProducts is set only by a finished details response, so a non-null value means data
        // is ready and the progress view can be replaced by content.
        if (this.viewModel.fuelProducts != null) {
            this.view.showFuelProducts(this.viewModel.fuelProducts);
            this.view.hideProgress();
            this.view.showContent();
        }
        if (this.viewModel.deals != null) {
            this.view.showDeals(this.viewModel.deals);
        }
        if (this.viewModel.rating != null) {
            this.view.showRating(this.viewModel.rating);
        }
        // The contest banner needs a station carrying a contest and a logged-in user.
        if (this.viewModel.station != null && this.viewModel.station.getInstantWinContest() != null && this.dataManager.isLoggedIn()) {
            this.view.showInstantWinContest(this.viewModel.station.getInstantWinContest());
        }
        if (StationBadgeRules.hasBadge(this.viewModel.station)) {
            this.view.showBadge();
        } else {
            this.view.hideBadge();
        }
        if (StationBrands.hasPromotion(this.viewModel.station)) {
            this.view.showPromotion();
        } else {
            this.view.hidePromotion();
        }
        if (StationBrands.hasAmenityHighlights(this.viewModel.station)) {
            this.view.showAmenityHighlights();
            if (StationBrands.hasFeaturedAmenity(this.viewModel.station.getAmenities())) {
                this.view.showFeaturedAmenity();
            } else {
                this.view.hideFeaturedAmenity();
            }
            if (StationBrands.hasServiceAmenity(this.viewModel.station.getAmenities())) {
                this.view.showServiceAmenity();
            } else {
                this.view.hideServiceAmenity();
            }
            // The payment amenity shows only when the station counts as nearby to the last known
            // location and it also lists a payment amenity. Failing either check hides it.
            if (StationBrands.isNearby(new Station(this.viewModel.station, locationProvider.getLastLocation())) && StationBrands.hasPaymentAmenity(this.viewModel.station.getAmenities())) {
                this.view.showPaymentAmenity();
            } else {
                this.view.hidePaymentAmenity();
            }
        } else {
            this.view.hideAmenityHighlights();
        }
        if (this.viewModel.directionsShown) {
            this.view.showDirectionsState();
        } else {
            this.view.hideDirectionsState();
        }
        SimpleWebServices.attach(this.viewModel.stationRequest, this);
        // With no cached station, the requested id decides. For example, initialize(0, ...) with
        // nothing in the repository gives 0 and finishes the screen. finish() does not return
        // here, so the remaining lines still run.
        int stationId = this.viewModel.station != null ? this.viewModel.station.getId() : currentStationId;
        if (stationId == 0) {
            this.view.finish();
        }
        // ReviewStore is static, so reviews loaded before recreation can be drawn right away,
        // without waiting for loadReviews.
        if (!CollectionUtils.isEmpty(ReviewStore.getReviews())) {
            updateReviewsView();
        }
    }

    /**
     * Detaching stops callbacks from reaching a stopped view, but the handles stay in the view
     * model so start() can reattach them.
     */
    public final void stop() {
        if (this.favoriteController != null) {
            this.favoriteController.release();
        }
        SimpleWebServices.detach(this.viewModel.stationRequest);
        SimpleWebServices.detach(this.viewModel.reviewsRequest);
        hpw.a().c(this);
    }

    /**
     * Re-evaluates the instant-win banner on each resume, shows a review prompt left pending by
     * showNewReviewPrompt, and redraws cached reviews.
     */
    public final void resume() {
        refreshMenu();
        handlePendingFavorite();
        if (!CollectionUtils.isEmpty(ReviewStore.getReviews())) {
            updateReviewsView();
        }
    }

    private void handlePendingFavorite() {
        // The prompt appears once: pending is cleared right after display. reviewPromptSuppressed
        // blocks it, and onActivityResult clears that flag after a review screen returns.
        if (this.viewModel.reviewPromptPending && !this.viewModel.reviewPromptSuppressed) {
            this.view.showReviewPrompt(true);
            this.viewModel.reviewPromptPending = false;
        }
    }

    /**
     * Dispatches on request code and result code; -1 and 0 are Activity.RESULT_OK and
     * RESULT_CANCELED. For 1201, any non-cancelled result resets eligibility and reloads details
     * and reviews, and result 902 also opens the reviews list once they load. For 1200 with OK,
     * prices are re-sorted and the awarded points are shown, defaulting to 0. For 1202, OK reloads
     * reviews and 67766 reopens the review writer. For 9037 with OK, payment restarts. For 510
     * with 901, the review writer opens.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1201 && resultCode != 0) {
            this.viewModel.reviewEligibility = null;
            this.viewModel.showReviewsAfterLoad = resultCode == 902;
            this.viewModel.reviewPromptSuppressed = false;
            loadStationDetails(this.viewModel.stationId);
            loadReviews(this.viewModel.stationId);
        }
        if (requestCode == 1200 && resultCode == -1) {
            StationBrands.sortPrices(this.viewModel.station);
            this.view.showPrices(this.viewModel.station, this.viewModel.priceDisplayMode);
            this.view.showAwardedPoints(data.getIntExtra("awardedPoints", 0));
        }
        if (requestCode == 1202) {
            switch (resultCode) {
                case -1:
                    loadReviews(this.viewModel.stationId);
                    break;
                case 67766:
                    onWriteReviewClicked((String) null);
                    break;
            }
        }
        if (requestCode == 9037 && resultCode == -1) {
            startPayment();
        }
        if (requestCode == 510 && resultCode == 901) {
            onWriteReviewClicked((String) null);
        }
    }

    /**
     * The four close handlers below act only when the screen was launched straight into the report
     * flow. Otherwise they do nothing here.
     */
    public final void onReportSubmitted() {
        if (this.viewModel.launchReportFragment) {
            this.view.closeAfterReport();
        }
    }

    public final void onReportCancelled() {
        if (this.viewModel.launchReportFragment) {
            this.view.closeAfterCancel();
        }
    }

    public final void onBackPressed() {
        if (this.viewModel.launchReportFragment) {
            this.view.closeReport();
        }
    }

    public final void onUpPressed() {
        if (this.viewModel.launchReportFragment) {
            this.view.closeReport();
        }
    }

    /**
     * Returns logo URLs, parent brand first, or null when there is no station, no brands, or no
     * known non-negative parent brand. A second URL is added only for a distinct known child
     * brand. For example, parent 5 with brand 5 yields one URL, and parent 5 with a known brand 12
     * yields two.
     */
    @Override
    protected final List<String> getImagesToDownload() {
        if (this.viewModel.station == null || CollectionUtils.isEmpty(this.viewModel.station.getBrands())) {
            return null;
        }
        int parentBrandId = StationBrands.getParentBrandId(this.viewModel.station);
        int brandId = StationBrands.getBrandId(this.viewModel.station);
        List<String> imagesToDownload = new ArrayList<>();
        Brand parentBrand = StationBrands.getBrand(parentBrandId);
        if (parentBrand == null || parentBrandId < 0) {
            return null;
        }
        imagesToDownload.add(BrandLogoUrlBuilder.buildUrl(new BrandLogo.Builder().setSize(this.view.getBrandLogoSize()).setBrandId(parentBrandId).setLogoName(parentBrand.getLogoName()).build()));
        Brand brand = StationBrands.getBrand(brandId);
        if (brand == null || brandId < 0 || parentBrandId == brandId) {
            return imagesToDownload;
        }
        imagesToDownload.add(BrandLogoUrlBuilder.buildUrl(new BrandLogo.Builder().setSize(this.view.getBrandLogoSize()).setBrandId(brandId).setLogoName(brand.getLogoName()).build()));
        return imagesToDownload;
    }

    @Override
    protected final void trackAdClicked(int position) {
        // The ad event takes the station id as a string, while the other events below pass the int
        // id.
        this.analytics.track(new StationAdClickedEvent(this.view.getAnalyticsContext(), "Ad", position, String.valueOf(this.viewModel.stationId)));
    }

    @Override
    protected final void trackMapClicked() {
        this.analytics.track(new MapClickedEvent(this.view.getAnalyticsContext(), "Map", this.viewModel.stationId));
    }

    @Override
    protected final void trackFuelTypeSelected(String fuelType) {
        this.analytics.track(new FuelTypeSelectedEvent(this.view.getAnalyticsContext(), fuelType, this.viewModel.stationId));
    }

    @Override
    protected final void trackDirectionsClicked(String destination) {
        this.analytics.track(new DirectionsClickedEvent(this.view.getAnalyticsContext(), destination, this.viewModel.stationId, "Google_Maps"));
    }

    @Override
    public final void trackGesture() {
        this.analytics.track(new StationGestureEvent(this.view.getAnalyticsContext(), "Gesture", this.viewModel.stationId));
    }

    @Override
    protected final WsVenue getVenue() {
        return this.viewModel.station;
    }

    @Override
    protected final WsStationRating getStationRating() {
        return this.viewModel.rating;
    }

    /**
     * Errors and failures of the details request are handled the same way: the spinner is dropped
     * and a load error is shown.
     */
    @Override
    public final void onRequestError(SimpleWebServices.WebServiceEvent event) {
        this.view.hideProgress();
        this.view.showLoadError();
    }

    @Override
    public final void onRequestFailure(SimpleWebServices.WebServiceEvent event) {
        this.view.hideProgress();
        this.view.showLoadError();
    }

    /**
     * Binds a details response. shouldTrack is read before the station is overwritten, so
     * onStationFirstLoaded runs only when no station was cached. The saved stationId is replaced
     * by the id the response reports, and the station is written back to the repository for later
     * initialize() calls.
     */
    @Override
    public final void onRequestSuccess(SimpleWebServices.WebServiceEvent event) {
        this.view.hideProgress();
        StationDetailsQuery.ResponsePayload payload = (StationDetailsQuery.ResponsePayload) event.result.getPayload();
        boolean shouldTrack = this.viewModel.station == null;
        this.viewModel.station = payload.getStation();
        this.viewModel.stationId = this.viewModel.station.getId();
        this.venueRepository.saveStation(this.viewModel.station);
        this.viewModel.reviewEligibility = payload.getReviewEligibility();
        this.viewModel.rating = payload.getRating();
        this.viewModel.amenities = payload.getStation().getAmenities();
        this.viewModel.fuelProducts = (ArrayList) this.viewModel.station.getFuelProducts();
        List<WsListStationAd> ads = payload.getAds();
        List<WsInstantWinContest> contests = payload.getInstantWinContests();
        // Promotions are attached to the station before bindStation, so the view sees the ads and
        // contests on the first draw.
        StationBrands.attachPromotions(this.viewModel.station, ads, contests);
        this.viewModel.deals = (ArrayList) payload.getDeals();
        // When a rating is present, it is copied onto the station and its review count is pushed
        // into ReviewStore. Without a rating, both keep their earlier values.
        if (this.viewModel.rating != null) {
            this.viewModel.station.setRating(WsRating.from(this.viewModel.rating));
            ReviewStore.setReviewCount(this.viewModel.rating.getReviewCount());
        }
        if (shouldTrack) {
            onStationFirstLoaded();
        }
        // The favorite state is reloaded against the fresh station. The answer arrives through
        // onFavoritesResult.
        this.favoriteController.setStation(this.viewModel.station);
        this.favoriteController.loadFavoriteState();
        bindStation();
        // Launching into the tabbed panel opens the review writer once, after eligibility has just
        // been filled in; the flag is then cleared so later responses don't reopen it.
        if (this.viewModel.launchToTabbedPanel) {
            onWriteReviewClicked((String) null);
            this.viewModel.launchToTabbedPanel = false;
        }
        // Only the first contest in the response is shown, and only to a logged-in user.
        if (contests != null && !contests.isEmpty() && this.dataManager.isLoggedIn()) {
            this.view.showInstantWinContest(contests.get(0));
        }
    }

    /**
     * Storing the handle in the view model lets start() and stop() attach and detach it, and each
     * call replaces the previous handle.
     */
    private void loadStationDetails(int stationId) {
        StationDetailsQuery query = new StationDetailsQuery(this.dataManager, this.view.getUserLocation(), stationId);
        this.viewModel.stationRequest = webServiceDelegate.execute(query, this);
    }

    private void loadReviews(int stationId) {
        ReviewsQuery query = new ReviewsQuery(stationId, this.dataManager);
        this.viewModel.reviewsRequest = webServiceDelegate.execute(query, this.reviewsListener);
    }

    /**
     * Does nothing before a station has loaded. It uses the loaded station's id, not
     * viewModel.stationId.
     */
    public final void reloadStation() {
        if (this.viewModel.station == null) {
            return;
        }
        loadStationDetails(this.viewModel.station.getId());
        loadReviews(this.viewModel.station.getId());
        updateFavoriteMenu();
    }

    /**
     * bindStation never calls showPrices, so the first load draws prices here.
     */
    private void onStationFirstLoaded() {
        updateFavoriteMenu();
        this.view.showPrices(this.viewModel.station, this.viewModel.priceDisplayMode);
        this.view.showAmenities(this.viewModel.station, this.viewModel.amenities);
    }

    /**
     * showContent runs last, after every section has its data.
     */
    private void bindStation() {
        this.view.showVenueDetails((WsVenue) this.viewModel.station, this.viewModel.rating);
        this.view.showStationDetails(this.viewModel.station, this.viewModel.rating);
        this.view.showStation(this.viewModel.station);
        this.view.showDeals(this.viewModel.deals);
        this.view.showFuelProducts(this.viewModel.fuelProducts);
        this.view.showAmenities(this.viewModel.station, this.viewModel.amenities);
        bindRating();
        this.view.showContent();
    }

    /**
     * The rating is hidden when it is missing or empty. For example, a count of 0 with an average
     * of 0.0 hides it, while a count of 0 with 4.5 still shows it. Forced flags from the data
     * manager take priority over the experiment, and the experiment is tracked and read only when
     * neither flag is set; any variant other than "new" gets the legacy prompt.
     */
    private void bindRating() {
        if (this.viewModel.rating == null) {
            this.view.hideRating();
            return;
        }
        if (this.viewModel.rating.getReviewCount() == 0 && this.viewModel.rating.getAverageRating() == 0.0f) {
            this.view.hideRating();
            return;
        }
        this.view.showRating(this.viewModel.rating);
        if (this.dataManager.isNewReviewPromptForced()) {
            showNewReviewPrompt();
        } else if (this.dataManager.isLegacyReviewPromptForced()) {
            showLegacyReviewPrompt();
        } else {
            ReviewPromptExperiment appLaunchSession = ReviewPromptExperiment.getInstance();
            trackAppLaunch(appLaunchSession);
            if (appLaunchSession.getVariant().equals("new")) {
                showNewReviewPrompt();
            } else {
                showLegacyReviewPrompt();
            }
        }
    }

    private void trackAppLaunch(ReviewPromptExperiment appLaunchSession) {
        // The experiment-viewed event is sent only when the experiment says it should be tracked,
        // with an empty property map.
        if (appLaunchSession.shouldTrack()) {
            this.analytics.track(new ExperimentViewedEvent(this.view.getAnalyticsContext(), "App", appLaunchSession.getName(), appLaunchSession.getVariant(), new HashMap()));
        }
    }

    /**
     * Without eligibility, or with a restricted one, the prompt is shown in its negative form and
     * nothing is left pending. Otherwise the call to action shows and pending is set, so the next
     * resume shows the prompt through handlePendingFavorite.
     */
    private void showNewReviewPrompt() {
        if (this.viewModel.reviewEligibility == null || this.viewModel.reviewEligibility.isRestricted()) {
            this.viewModel.reviewPromptPending = false;
            this.view.showReviewPrompt(false);
            return;
        }
        this.viewModel.reviewPromptPending = true;
        this.view.showReviewCallToAction();
    }

    private void showLegacyReviewPrompt() {
        this.view.showLegacyReviewCallToAction();
        this.viewModel.reviewPromptPending = false;
    }

    public final void refreshFavoriteMenu() {
        updateFavoriteMenu();
    }

    public final void onMenuItemSelected(int itemId) {
        if (itemId == R.id.menu_station_details_favorite) {
            // The controller gets the current state and decides the toggle; the new state comes
            // back through onFavoritesResult.
            this.favoriteController.toggleFavorite(this.viewModel.isFavorite);
        }
    }

    /**
     * The station counts as a favorite when any value in the map is true, so an empty map means
     * not a favorite. favoritesChanged is set on every result and makes setActivityResult add the
     * favorites_changed extra.
     */
    @Override
    public final void onFavoritesResult(Map<Integer, Boolean> results) {
        this.viewModel.favoritesLoaded = true;
        if (results.values().contains(true)) {
            this.viewModel.isFavorite = true;
            updateFavoriteMenu();
        } else {
            this.viewModel.isFavorite = false;
            updateFavoriteMenu();
        }
        this.viewModel.favoritesChanged = true;
    }

    @Override
    public final void onLoadingChanged(boolean isBatch) {
        this.view.showLoading(isBatch);
    }

    /**
     * Replaces the controller created in start(); stop() releases whichever controller is current
     * at that time.
     */
    @Override
    public final void setFavoriteController(FavoriteController favoriteController) {
        this.favoriteController = favoriteController;
    }

    private void updateFavoriteMenu() {
        if (this.viewModel.isFavorite) {
            this.view.showFavorited();
        } else {
            this.view.showNotFavorited();
        }
    }

    public final void onStationMenuClicked() {
        this.view.showStationMenu();
    }

    /**
     * Finishes the screen when no station has loaded. The brand name prefers the known parent
     * brand, falls back to the station info, and becomes an empty string when both are null.
     */
    public final void onReportPricesClicked() {
        if (this.viewModel.station == null) {
            this.view.finish();
            return;
        }
        Brand parentBrand = StationBrands.getBrand(StationBrands.getParentBrandId(this.viewModel.station));
        String brandName;
        if (parentBrand != null) {
            brandName = parentBrand.getName();
        } else {
            brandName = this.viewModel.station.getStationInfo().getBrandName();
        }
        this.analytics.track(new ReportPricesClickedEvent(this.view.getAnalyticsContext(), "Report_Prices_Button", getVenue().getId(), this.viewModel.station.getStationInfo().isEnterprise() ? "Enterprise" : "Station", "Not_Applicable", brandName != null ? brandName : ""));
        Intent intent = ReportingActivity.createIntent(this.view.getViewContext(), this.viewModel.station, this.viewModel.tabToLaunch);
        this.view.startReportingActivity(intent);
    }

    public final void onWriteReviewClicked(@Nullable String fuelType) {
        // Passes 0 as the menu item id.
        openWriteReview(fuelType, 0);
    }

    /**
     * Opens the review writer only with an unrestricted eligibility, and tracks the click only
     * when a fuel type is given. Otherwise it tracks a blocked event and shows the eligibility
     * reason, or a generic message when no eligibility has loaded. Both paths read the station id,
     * so a station must be loaded.
     */
    public final void openWriteReview(@Nullable String fuelType, int menuItemId) {
        if (this.viewModel.reviewEligibility != null && !this.viewModel.reviewEligibility.isRestricted()) {
            if (fuelType != null) {
                this.analytics.track(new WriteReviewClickedEvent(this.view.getAnalyticsContext(), fuelType, this.viewModel.station.getId()));
            }
            Intent intent = this.intentDelegate.createReviewIntent(this.view.getViewContext(), this.viewModel.reviewEligibility, this.viewModel.station, this.viewModel.hasReviews, menuItemId);
            this.view.startReviewActivity(intent);
            return;
        }
        this.analytics.track(new WriteReviewBlockedEvent(this.view.getAnalyticsContext(), fuelType, this.viewModel.station.getId()));
        if (this.viewModel.reviewEligibility != null) {
            this.view.showMessageText(this.viewModel.reviewEligibility.getReason());
        } else {
            this.view.showErrorMessage(R.string.label_station_details_cannot_review);
        }
    }

    @Override
    public final void onFuelPriceClicked(int fuelId) {
        Brand parentBrand = StationBrands.getBrand(StationBrands.getParentBrandId(this.viewModel.station));
        String brandName;
        if (parentBrand != null) {
            brandName = parentBrand.getName();
        } else {
            brandName = this.viewModel.station.getStationInfo().getBrandName();
        }
        // A negative fuelId is reported as Not_Applicable; otherwise the fuel product's display
        // name in the current language is looked up from the repository.
        this.analytics.track(new ReportPricesClickedEvent(this.view.getAnalyticsContext(), "Fuel_Cell", getVenue().getId(), this.viewModel.station.getStationInfo().isEnterprise() ? "Enterprise" : "Station", fuelId < 0 ? "Not_Applicable" : ((WsFuelProduct) AppComponent.getInstance().getFuelProductRepository().getFuelProducts().findById(fuelId)).getDisplayName(AppComponent.getInstance().getLocaleProvider().getLanguage()), brandName != null ? brandName : ""));
        Intent intent = ReportingActivity.createIntentForFuel(this.view.getViewContext(), this.viewModel.station, this.viewModel.tabToLaunch, fuelId);
        this.view.startReportingActivity(intent);
    }

    @Override
    public final void onClose() {
        super.onClose();
        // Prefers the loaded station's id and falls back to the requested id when nothing has
        // loaded.
        int stationId = currentStation() != null ? currentStation().getId() : this.viewModel.stationId;
        this.dataManager.setLastViewedStationId(stationId);
    }

    public final void onEditStationClicked() {
        // The login check comes before the network check, so a logged-out user offline sees the
        // login prompt.
        if (!this.view.isLoggedIn()) {
            this.view.showLoginRequired(R.string.messageError_editStationForMembers, "Edit_Station_Button");
        } else if (!this.view.isNetworkAvailable()) {
            this.view.showErrorMessage(R.string.messageError_noInternetConnection);
        } else {
            this.analytics.track(new EditStationClickedEvent(this.view.getAnalyticsContext(), "Edit_Station_Button", this.viewModel.station.getId()));
            this.view.openEditStation(this.viewModel.station);
        }
    }

    public final void onAmenitiesClicked() {
        this.analytics.track(new AmenitiesClickedEvent(this.view.getAnalyticsContext(), "Cell", getVenue().getId()));
        this.view.startAmenitiesActivity(AmenitiesActivity.createIntent(this.view.getViewContext(), this.viewModel.amenities, this.viewModel.station.getStationInfo().getName()));
    }

    public final void onStationInfoClicked() {
        StationDetailsView stationDetailsView = this.view;
        this.viewModel.station.getStationInfo().getName();
        stationDetailsView.showStationInfo(this.viewModel.station);
    }

    public final void onLowestPriceToggled(boolean isLowestChecked) {
        // Mode 2 means the lowest-price view and mode 1 the default. The mode lives in the view
        // model, so initialize() redraws prices with it.
        this.viewModel.priceDisplayMode = isLowestChecked ? 2 : 1;
        this.view.updatePriceDisplayMode(this.viewModel.priceDisplayMode);
    }

    @Override
    public final void onTopSpotterClicked(TopSpotter spotter) {
        // The analytics value is "Yes" when the spotter is the current member and "No" otherwise.
        // The same check picks which profile intent is built.
        String returnValue = this.view.isCurrentMember(spotter.getMemberId()) ? "Yes" : "No";
        this.analytics.track(new TopSpotterClickedEvent(this.view.getAnalyticsContext(), "Button", returnValue));
        Intent intent = this.intentDelegate.createProfileIntent(this.view.getViewContext(), this.view.isCurrentMember(spotter.getMemberId()), spotter.getMemberId());
        this.view.startProfileActivity(intent);
    }

    public final void openReviews() {
        // The reviews list needs both a rating and at least one stored review. Otherwise a generic
        // error appears.
        if (this.viewModel.rating == null || CollectionUtils.isEmpty(ReviewStore.getReviews())) {
            this.view.showErrorMessage(R.string.errorMessage_generic);
        } else {
            this.view.openReviews();
        }
    }

    public final void openStation(int stationId) {
        this.view.openStation(stationId);
    }

    @Override
    public final void onDirectionsClosed() {
        super.onDirectionsClosed();
        this.view.hideDirectionsState();
    }

    @Override
    public final void onDirectionsStarted(@Nullable String fuelType) {
        super.onDirectionsStarted(fuelType);
        this.view.showDirectionsState();
    }

    /**
     * Analytics fire only when there is an analytics context and a promotion. The click-tracking
     * pixel is sent only for a non-empty click URL. The stored contest is cleared before the
     * contest screen starts.
     */
    public final void onInstantWinClicked(WsInstantWinContest instantWinContest) {
        if (this.view.getAnalyticsContext() != null && instantWinContest != null && instantWinContest.getPromotion() != null) {
            AppComponent.getInstance().getAnalyticsTracker().track(new InstantWinClickedEvent(this.view.getAnalyticsContext(), "Button", instantWinContest.getPromotion().getCampaignName(), instantWinContest.getId(), instantWinContest.getTitle(), instantWinContest.getName(), instantWinContest.getType()));
        }
        String leadingUrl = instantWinContest.getPromotion() != null ? instantWinContest.getPromotion().getClickUrl() : null;
        if (!TextUtils.isEmpty(leadingUrl)) {
            TrackingPixelQuery.send(leadingUrl);
        }
        this.dataManager.clearInstantWinContest();
        this.view.startActivity(this.intentDelegate.createInstantWinIntent(this.view.getViewContext(), instantWinContest));
    }

    /**
     * Resetting instantWinShown lets the next active contest send its impressions again.
     */
    public final void onInstantWinDismissed() {
        this.dataManager.clearInstantWinContest();
        this.dataManager.markInstantWinDismissed();
        this.instantWinShown = false;
    }

    /**
     * Allows one agree request at a time and requires login, returning false in either case.
     * Otherwise it sends the request and updates the stored review right away, so a count of 3
     * shows 4. It returns true even when no stored review matches reviewId.
     */
    public final boolean agreeWithReview(int reviewId) {
        if (this.viewModel.agreeRequest != null) {
            return false;
        }
        if (!this.dataManager.isLoggedIn()) {
            this.view.showLoginRequired(R.string.label_login_to_like, "Review_Agree_Button");
            return false;
        }
        this.analytics.track(new ReviewAgreeEvent(this.view.getAnalyticsContext(), "Button", this.viewModel.stationId, reviewId));
        AgreeReviewQuery query = new AgreeReviewQuery(reviewId, this.dataManager.getMemberId(), this.dataManager);
        this.viewModel.agreeRequest = webServiceDelegate.execute(query, this.agreeListener);
        for (ReviewsQuery.WsReview review : ReviewStore.getReviews()) {
            if (review.getId() == reviewId) {
                review.setAgreed(true);
                review.setAgreeCount(Math.max(0, review.getAgreeCount() + 1));
                ReviewStore.updateReview(review);
                return true;
            }
        }
        return true;
    }

    /**
     * Works like agreeWithReview but lowers the count, clamped at zero: 3 becomes 2, and 0 stays
     * 0.
     */
    public final boolean disagreeWithReview(int reviewId) {
        if (this.viewModel.disagreeRequest != null) {
            return false;
        }
        if (!this.dataManager.isLoggedIn()) {
            this.view.showLoginRequired(R.string.label_login_to_like, "Review_Agree_Button");
            return false;
        }
        this.analytics.track(new ReviewDisagreeEvent(this.view.getAnalyticsContext(), "Button", this.viewModel.stationId, reviewId));
        DisagreeReviewQuery query = new DisagreeReviewQuery(reviewId, this.dataManager.getMemberId(), this.dataManager);
        this.viewModel.disagreeRequest = webServiceDelegate.execute(query, this.disagreeListener);
        for (ReviewsQuery.WsReview review : ReviewStore.getReviews()) {
            if (review.getId() == reviewId) {
                review.setAgreed(false);
                review.setAgreeCount(Math.max(0, review.getAgreeCount() - 1));
                ReviewStore.updateReview(review);
                return true;
            }
        }
        return true;
    }

    /**
     * Checks eligibility against the wallet, location and payment config; any non-zero code goes
     * to handlePaymentResult. When the check passes, a usable instrument with a non-empty id is
     * still required, or the no-instruments message shows. A successful result for request 9037
     * calls this method again.
     */
    public final void startPayment() {
        WsStation station = currentStation();
        if (station == null) {
            this.view.showPaymentUnavailable();
            return;
        }
        WalletStatus status = this.walletDataHolder.getWalletStatus();
        PayStation payStation = PayStation.fromStation(station);
        int result = PaymentEligibility.INSTANCE.check(payStation, status, this.locationProvider, this.paymentConfig);
        if (result != 0) {
            handlePaymentResult(result);
            return;
        }
        Instrument instrument = null;
        if (status != null) {
            instrument = FaqNavigator.findUsableInstrument(status.getInstruments());
        }
        if (instrument == null || instrument.getInstrumentId().isEmpty()) {
            handlePaymentResult(PaymentEligibility.Result.NO_USEABLE_INSTRUMENTS);
        } else {
            this.view.startPayment(payStation, instrument.getInstrumentId());
        }
    }

    @Override
    public final CommonResponseHandler getCommonResponseHandler() {
        return null;
    }

    @hqc(a = ThreadMode.MAIN, b = true)
    public void onInstantWinUpdateEvent(InstantWinUpdateEvent event) {
        // The passed event is not read. The lookup through hpw.a() decides whether the banner
        // refreshes and a new InstantWinRefreshEvent is handed on.
        InstantWinUpdateEvent instantWinUpdateEvent = (InstantWinUpdateEvent) hpw.a().a(InstantWinUpdateEvent.class);
        if (instantWinUpdateEvent != null) {
            this.view.refreshInstantWin();
            hpw.a().d(new InstantWinRefreshEvent());
        }
    }

    private WsStation currentStation() {
        return this.viewModel.station;
    }

    /**
     * With no station, the missing station is logged and no result is set. Otherwise the result
     * carries the station-info id and, only after a favorites result, favorites_changed.
     */
    public final void setActivityResult() {
        if (this.viewModel.station == null) {
            CrashReporter.logException((Throwable) new NullPointerException("Station is null"));
            return;
        }
        Intent data = new Intent();
        data.putExtra("station_id", this.viewModel.station.getStationInfo().getId());
        if (this.viewModel.favoritesChanged) {
            data.putExtra("favorites_changed", true);
        }
        this.view.setResult(-1, data);
    }

    public final boolean hasAllPriceSlots() {
        // True only for exactly four price slots. For example, three or five slots give false.
        return (this.viewModel.station == null || CollectionUtils.isEmpty(this.viewModel.station.getPriceSlots()) || this.viewModel.station.getPriceSlots().size() != 4) ? false : true;
    }

    /**
     * No reviews shows the empty state. One review uses the single layout without "see all". Two
     * or more use the multiple layout with "see all".
     */
    private void updateReviewsView() {
        if (CollectionUtils.isEmpty(ReviewStore.getReviews())) {
            this.view.showNoReviews();
            return;
        }
        this.view.showReviews(ReviewStore.getReviews());
        if (ReviewStore.getReviews().size() == 1) {
            this.view.hideSeeAllReviews();
            this.view.showSingleReviewLayout();
            return;
        }
        this.view.showMultipleReviewLayout();
        this.view.showSeeAllReviews();
    }

    /**
     * An active contest shows the banner and schedules its hide. On the first display per
     * presenter it also sends analytics and impression pixels. An inactive one clears the stored
     * contest, hides the banner and drops pending callbacks.
     */
    private void refreshMenu() {
        WsInstantWinContest activeWinner = this.dataManager.getInstantWinContest();
        if (isInstantWinActive(activeWinner)) {
            // Hide the banner again once the five minute display window has passed.
            this.handler.postDelayed(this.refreshRunnable, TimeUnit.SECONDS.toMillis(300L));
            this.view.showInstantWinBanner(activeWinner);
            if (!this.instantWinShown) {
                if (this.view.getAnalyticsContext() != null && activeWinner.getPromotion() != null) {
                    AppComponent.getInstance().getAnalyticsTracker().track(new InstantWinShownEvent(this.view.getAnalyticsContext(), "App", activeWinner.getPromotion().getCampaignName(), activeWinner.getId(), activeWinner.getTitle(), activeWinner.getName(), activeWinner.getType()));
                }
                // getPromotion() is non-null here because isInstantWinActive already required it.
                List<String> trackingUrls = activeWinner.getPromotion().getImpressionUrls();
                if (!CollectionUtils.isEmpty(trackingUrls)) {
                    for (String trackingUrl : trackingUrls) {
                        if (!TextUtils.isEmpty(trackingUrl)) {
                            TrackingPixelQuery.send(trackingUrl);
                        }
                    }
                    // Impressions are marked sent and the contest saved only when the URL list is
                    // non-empty.
                    activeWinner.getPromotion().markImpressionsSent();
                    this.dataManager.saveInstantWinContest(activeWinner);
                }
            }
            this.instantWinShown = true;
            return;
        }
        this.dataManager.clearInstantWinContest();
        this.view.hideInstantWin();
        HandlerUtils.removeAllCallbacks(this.handler);
    }

    // A contest counts as active for five minutes after it was shown.
    private static boolean isInstantWinActive(WsInstantWinContest activeWinner) {
        // For example, a contest shown at time T with an active promotion counts as active at
        // T+299 seconds and inactive from T+300 seconds on.
        return activeWinner != null && activeWinner.getPromotion() != null && Calendar.getInstance().getTimeInMillis() < activeWinner.getShownAtMillis() + TimeUnit.SECONDS.toMillis(300L) && activeWinner.getPromotion().isActive();
    }

    /**
     * Maps eligibility codes to view messages. Insufficient balance and insufficient refill send
     * the same funds error event. No usable instruments shows its message without analytics. Any
     * other code does nothing.
     */
    private void handlePaymentResult(int result) {
        if (result == PaymentEligibility.Result.INSUFFICIENT_BALANCE) {
            this.analytics.track(new PaymentFundsErrorEvent(this.view.getAnalyticsContext(), "App", "SolbeTor"));
            this.view.showInsufficientBalance();
        } else if (result == PaymentEligibility.Result.INSUFFICIENT_REFILL) {
            this.analytics.track(new PaymentFundsErrorEvent(this.view.getAnalyticsContext(), "App", "SolbeTor"));
            this.view.showInsufficientRefill();
        } else if (result == PaymentEligibility.Result.MAX_PAYMENTS) {
            this.analytics.track(new PaymentLimitErrorEvent(this.view.getAnalyticsContext(), "App", "SolbeTor"));
            this.view.showMaxPayments();
        } else if (result == PaymentEligibility.Result.MAX_VEHICLES) {
            this.analytics.track(new PaymentVehicleErrorEvent(this.view.getAnalyticsContext(), "App", "SolbeTor"));
            this.view.showMaxVehicles();
        } else if (result == PaymentEligibility.Result.UNSAFE_DESTINATION) {
            this.analytics.track(new PaymentDestinationErrorEvent(this.view.getAnalyticsContext(), "App", "SolbeTor"));
            this.view.showUnsafeDestination();
        } else if (result == PaymentEligibility.Result.NO_USEABLE_INSTRUMENTS) {
            this.view.showNoUsableInstruments();
        }
    }
}
