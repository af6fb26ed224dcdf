/*
 * Shows a fuel station's details screen as the passive view of a StationDetailsPresenter. The
 * activity forwards lifecycle, saved state, menu, preference and click events to the presenter,
 * and the presenter calls back through the StationDetailsView methods to fill the prices,
 * amenities, ratings, reviews, top spotters and ad cards. The presenter is injected in
 * onStateReady and has to exist before onCreate's create call, init in onReady and the many
 * forwarders that use it without a null check. Saved state and intent extras both go through the
 * presenter's restore, and a fresh start also triggers loadStation. The card views report back
 * through the listener interfaces this class implements.
 */
package gbis.gbandroid.ui.station.details;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.maps.model.BitmapDescriptor;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Ad;
import gbis.gbandroid.entities.AdBannerModel;
import gbis.gbandroid.entities.responses.v2.WsReviewSettings;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsTopSpotter;
import gbis.gbandroid.entities.responses.v3.WsInstantWinContest;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.entities.responses.v3.WsStationRating;
import gbis.gbandroid.queries.v3.reviews.ReviewsQuery;
import gbis.gbandroid.ui.station.details.reviews.GbRatingBar;
import gbis.gbandroid.ui.station.details.reviews.ReviewsActivity;
import gbis.gbandroid.ui.station.details.reviews.ReviewsCardView;

import java.util.List;

import unnamed.ActivityComponent;
import unnamed.ActivityContext;
import unnamed.ActivityModule;
import unnamed.AdManager;
import unnamed.App;
import unnamed.DataManager;
import unnamed.DialogUtils;
import unnamed.LocationProvider;
import unnamed.LoadingUtils;
import unnamed.MarkerBuilder;
import unnamed.MessageDialogFragment;
import unnamed.QueryManager;
import unnamed.ReviewsRequest;
import unnamed.StationAnalyticsEvent;
import unnamed.StationDetailsPresenter;
import unnamed.StationDetailsView;
import unnamed.ToastUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationDetailsActivity extends VenueDetailsActivity
        implements StationDetailsView, ActionButtonsLayout.Listener, AmenitiesCardView.Listener, PricesCardView.Listener,
        RatingsCardView.Listener, TopSpottersCardView.Listener {

    private static final String TAG = StationDetailsActivity.class.getCanonicalName();

    @BindView(R.id.priceSwitch) public Switch cashPricesSwitch;
    @BindView(R.id.ratingsBar) public GbRatingBar ratingsBar;
    @BindView(R.id.ratingsContainer) public FrameLayout ratingContainer;
    @BindView(R.id.reviewsLayout) public ReviewsCardView reviewsCard;
    @BindView(R.id.reviewsTitle) public TextView reviewsTitle;
    @BindView(R.id.postLoadLayout) public ViewGroup postLoadContainer;
    @BindView(R.id.preloadProgressBar) public ProgressBar preloadProgressBar;
    @BindView(R.id.editStationButton) public TextView editStationButton;
    @BindView(R.id.editStationButtonLayout) public ViewGroup editStationButtonLayout;
    @BindView(R.id.actionsLayout) public ActionButtonsLayout actionButtonsLayout;
    @BindView(R.id.layoutAmenities) public AmenitiesCardView amenitiesCardView;
    @BindView(R.id.layoutPrices) public PricesCardView pricesCardView;
    @BindView(R.id.layoutRatings) public RatingsCardView ratingsCardView;
    @BindView(R.id.layoutTopSpotters) public TopSpottersCardView topSpottersCard;
    @BindView(R.id.title_amenities) public TextView amenitiesTitle;
    @BindView(R.id.title_topSpotters) public TextView topSpottersTitle;
    @BindView(R.id.subtitle_topSpotters) public TextView topSpottersSubtitle;
    @BindView(R.id.layoutAd) public LinearLayout adLayout;
    @BindView(R.id.ad_loading_container) public RelativeLayout adLoadingContainer;

    /**
     * Injected by the component built in onStateReady, then also assigned to the inherited
     * presenter field, so both fields refer to one object.
     */
    public StationDetailsPresenter stationPresenter;
    /**
     * Held from onCreateOptionsMenu so the favorite methods can change item 0; it is null until
     * the menu is created, and those methods check for that.
     */
    private Menu optionsMenu;
    /**
     * Banner built in showAdBanner and null until then; the lifecycle callbacks pass it to
     * AdManager's resume, pause and destroy, and the ad listener reads it when it fires.
     */
    private View adView;
    /**
     * Read from the App singleton when the activity object is constructed, so bind and
     * showAdBanner can use it without waiting for injection.
     */
    private LocationProvider locationProvider = App.getInstance().getLocationProvider();

    /**
     * Builds a launch intent that carries only a station id. FLAG_ACTIVITY_CLEAR_TOP makes Android
     * close every activity above this one, when it is already in the task, rather than stack a new
     * copy on top. The extra key strings are a contract with the code that reads them back.
     */
    public static Intent createIntentForStationId(Context context, int stationId, int reportType) {
        final Intent intent = new Intent(context, StationDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("stationid", stationId);
        intent.putExtra("originreporttype", reportType);
        return intent;
    }

    /**
     * Same as createIntentForStationId but carries the whole station under "station"; putExtra
     * with a WsStation compiles only because it is Parcelable or Serializable.
     */
    public static Intent createIntentForStation(Context context, WsStation station, int reportType) {
        final Intent intent = new Intent(context, StationDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("station", station);
        intent.putExtra("originreporttype", reportType);
        return intent;
    }

    /**
     * Injection runs after super.onStateReady returns; the presenter is then shared with the base
     * class field and given the persistent bundle.
     */
    @Override protected void onStateReady(Bundle state, Bundle persistentState) {
        super.onStateReady(state, persistentState);

        ActivityComponent.builder()
                .appComponent(App.getInstance())
                .activityModule(new ActivityModule(this))
                .build().inject(this);

        presenter = stationPresenter;
        stationPresenter.restore(persistentState);
    }

    @Override protected void initViews() {
        super.initViews();
        // Runs after super.initViews, so ButterKnife resolves the @BindView ids against views that
        // already exist; every bound field is null before this call.
        ButterKnife.bind(this);
    }

    @Override protected void onReady() {
        super.onReady();
        // Listeners are attached before stationPresenter.init runs, so any card events raised
        // during init already reach this activity.
        actionButtonsLayout.setListener(this);
        pricesCardView.setListener(this);
        ratingsCardView.setListener(this);
        amenitiesCardView.setListener(this);
        topSpottersCard.setListener(this);
        stationPresenter.init();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // stationPresenter is used here without a null check, so injection in onStateReady must
        // have happened by the time super.onCreate returns.
        stationPresenter.create();
    }

    @Override protected void onResume() {
        super.onResume();
        // The banner resumes and pauses with the activity; the presenter is resumed here but has
        // no pause call in this class.
        AdManager.resume(adView);
        stationPresenter.resume();
    }

    @Override protected void onPause() {
        super.onPause();
        AdManager.pause(adView);
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restoring the presenter before super puts its state back before the base class and the
        // framework restore the view hierarchy.
        stationPresenter.restore(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The presenter writes into outState before super, so its entries go into the same bundle
        // that later reaches onRestoreInstanceState.
        stationPresenter.save(outState);
        super.onSaveInstanceState(outState);
    }

    @Override protected void onIntentExtras(Bundle bundle) {
        // Extras go through the same restore path as saved state; loading is skipped whenever the
        // inherited freshStart flag is false.
        stationPresenter.restore(bundle);
        if (freshStart) stationPresenter.loadStation();
    }

    @Override
    public void onDestroy() {
        // The null checks here and in finish let teardown run even if injection never completed;
        // the amenities and prices cards and the banner are cleared before super.onDestroy.
        if (stationPresenter != null) stationPresenter.destroy();
        amenitiesCardView.clear();
        pricesCardView.clear();
        AdManager.destroy(adView);
        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered, so telling results apart by requestCode is left to
        // the presenter.
        stationPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void finish() {
        if (stationPresenter != null) stationPresenter.finish();
        super.finish();
    }

    @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        // Only the changed key reaches the presenter, not the SharedPreferences object.
        stationPresenter.onPreferenceChanged(key);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_station_details;
    }

    @Override public void bind(WsStation station, WsStationRating stationRatingSummary) {
        actionButtonsLayout.bind(station, stationRatingSummary, locationProvider);
    }

    /**
     * The ad fetched by getAd(5) supplies the banner types, and the targeting pairs come from the
     * station's info. Brand id and venue id are turned into strings because the map holds only
     * strings, and station.getInfo() is used without a null check.
     */
    @Override public void showAdBanner(WsStation station) {
        Ad ad = App.getInstance().getDataManager().getAd(5);

        // Get all targeting params for the ad
        ArrayMap<String, String> customParams = new ArrayMap<>(5);
        customParams.put("station_brand", Integer.toString(station.getInfo().getBrandId()));
        customParams.put("station_city", station.getInfo().getCity());
        customParams.put("station_state", station.getInfo().getState());
        customParams.put("station_zip", station.getInfo().getZip());
        customParams.put("station_country", station.getInfo().getCountry());
        customParams.put("station_id", String.valueOf(station.getVenueId()));

        AdBannerModel adModel = new AdBannerModel.Builder()
                .setListener(new AdManager.AdListener() {
                    @Override public void onAdLoaded() {
                        ViewUtils.show(adView);
                        LoadingUtils.hide(adLoadingContainer);
                    }

                    @Override public void onAdFailed() {
                        ViewUtils.hide(adView);
                        adLayout.removeAllViews();
                        ViewUtils.hide(adLayout);
                    }
                })
                .setAd(ad)
                .setAdBannerType(ad.getBannerTypes())
                .setLocation(locationProvider.getLocation())
                .setCustomTargetingPairs(customParams)
                .build();

        adView = AdManager.createBanner(adModel, false);
        if (adView == null) {
            // No banner could be created, so remove the adLayout.
            adLayout.removeAllViews();
            ViewUtils.hide(adLayout);
            return;
        }

        // The banner is added inside adLoadingContainer, centered, with full width and content
        // height.
        final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adLoadingContainer.addView(adView, adParams);
    }

    @Override public void showFuelPrices(WsStation station, int priceTypeId) {
        // Whether the prices card may show ads is worked out again through canShowAds on every
        // call.
        pricesCardView.bindStation(station, priceTypeId, canShowAds());
    }

    @Override public void setFuelType(int fuelTypeId) {
        pricesCardView.setFuelType(fuelTypeId);
    }

    @Override public void showFeatures(WsStation station, List<Integer> features) {
        amenitiesCardView.showFeatures(station, features);

    }

    @Override public void showTopSpotters(List<WsTopSpotter> spotters) {
        // The presenter is passed along with the list, so the card is given the presenter itself.
        topSpottersCard.setSpotters(spotters, stationPresenter);
    }

    @Override public void showRatings(WsStationRating summary, @Nullable WsReviewSettings settings) {
        // The ratings container is hidden only when both values are zero. 0 ratings with 0.0 stars
        // hides it, while 0 ratings with 3.5 stars, or 2 ratings with 0.0 stars, still shows it
        // and passes the possibly null settings on.
        if (summary.getRatingCount() == 0 && summary.getStarValue() == 0.0f) {
            ratingContainer.setVisibility(View.GONE);
        } else {
            ratingContainer.setVisibility(View.VISIBLE);
            ratingsCardView.setRatings(summary, settings);
        }
    }

    @Override public void showToast(String message) {
        ToastUtils.INSTANCE.show(this, message, Toast.LENGTH_LONG);
    }

    @Override
    public void showToast(@StringRes int message) {
        ToastUtils.INSTANCE.show(this, message, Toast.LENGTH_LONG);
    }

    @Override public void showContent() {
        postLoadContainer.setVisibility(View.VISIBLE);
    }

    @Override public void hidePreloader() {
        ViewUtils.hide(preloadProgressBar);
    }

    @Override public void showInstantWin(WsInstantWinContest instantWinContest) {
        pricesCardView.showInstantWin(instantWinContest);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu options and hold a reference
        getMenuInflater().inflate(R.menu.menu_station_details, menu);
        optionsMenu = menu;
        // Tell the presenter to update menu items
        stationPresenter.createOptionsMenu();
        // Returning true lets the menu be displayed.
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The presenter sees every item id first; super still handles the item, and its result is
        // what this method returns.
        stationPresenter.onOptionSelected(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override public void showMessageDialog(@StringRes int messageId, String analyticsLabel) {
        // Resolves the string resource, then delegates to the private overload, which also handles
        // analytics.
        showMessageDialog(getString(messageId), analyticsLabel);
    }

    @Override public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startIntentForResultWithFade(Intent intent, int requestCode) {
        // overridePendingTransition only affects the transition when it is called right after
        // startActivity or finish, hence the order here and in the other launch methods.
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fade_in_short, R.anim.stay);
    }

    @Override public void launchIntent(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    @Override public void launchIntentNoAnimation(Intent intent) {
        // Plain startActivity, leaving the default transition.
        startActivity(intent);
    }

    @Override
    public void launchFadeIntent(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in_short, R.anim.stay);
    }

    @Override public void launchReviews(ReviewsRequest reviewsRequest, int requestCode) {
        // Both review screens open for a result, so their outcome comes back through
        // onActivityResult to the presenter.
        startActivityForResult(ReviewsActivity.createIntent(this, reviewsRequest), requestCode);
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    @Override public void launchReview(ReviewsRequest reviewsRequest, int reviewId, int requestCode) {
        startActivityForResult(ReviewsActivity.createReviewIntent(this, reviewsRequest, reviewId), requestCode);
        overridePendingTransition(R.anim.enter_from_bottom, R.anim.stay);
    }

    @Override protected BitmapDescriptor createMarkerIcon(Bitmap bitmap) {
        // Without a price click listener from the presenter, no marker icon is built and null is
        // returned; otherwise the marker starts hidden.
        if (stationPresenter.getPriceClickListener() == null) {
            return null;
        }

        return new MarkerBuilder(stationPresenter.getPriceClickListener())
                .setBitmap(bitmap)
                .setVisible(false)
                .build();
    }

    @Override public StationPriceCell.PriceClickListener getPriceClickListener() {
        // The presenter itself is the price click listener; createMarkerIcon asks the presenter
        // directly rather than calling this method.
        return stationPresenter;
    }

    @Override public void updateCashPricesSwitch() {
        // setChecked fires the @OnCheckedChanged handler whenever it changes the state, so syncing
        // the switch to the stored preference can call stationPresenter.setCashPricesEnabled with
        // that same value.
        ViewUtils.show(cashPricesSwitch);
        cashPricesSwitch.setChecked(preferences.getCashPricesEnabled());
    }

    @Override public void onFeaturesAvailable() {
        ViewUtils.show(amenitiesTitle);
    }

    @Override public void onFeaturesEmpty() {
        ViewUtils.hide(amenitiesTitle);
    }

    @Override public void onRatingsRequested() {
        stationPresenter.showRatings();
    }

    @Override public void onMoreAmenitiesClicked() {
        stationPresenter.onMoreAmenities();
    }

    @Override public void onRateStationClick(String gaCategory) {
        stationPresenter.onRateStation(gaCategory);
    }

    @Override public void onDirectionsRequested() {
        stationPresenter.onDirections();
    }

    @Override public void onEmpty() {
        // Hides both top spotter headings; onLoaded below shows them again.
        ViewUtils.hide(topSpottersSubtitle);
        ViewUtils.hide(topSpottersTitle);
    }

    @Override public void onLoaded() {
        ViewUtils.show(topSpottersSubtitle);
        ViewUtils.show(topSpottersTitle);
    }

    @Override public boolean isMemberLoggedIn() {
        return preferences.isMemberLoggedIn();
    }

    @Override public boolean isOnline() {
        return QueryManager.isConnected();
    }

    @Override public boolean isPreferenceSet(String preferenceKey) {
        return preferences.isPreferenceSet(preferenceKey);
    }

    @Override public void onRatingSelected(float stars) {
        // A zero rating hides the bar. Any other value shows it and raises it above its siblings
        // with bringToFront and an elevation of 4, so it draws over the views around it.
        if (stars == 0) {
            ratingsBar.setVisibility(View.GONE);
        } else {
            ratingsBar.setVisibility(View.VISIBLE);
            ratingsBar.bringToFront();
            ViewCompat.setElevation(ratingsBar, 4);
            ratingsBar.setRating(stars);
        }
    }

    @Override public void showAddFavoriteIcon() {
        // Returns early if onCreateOptionsMenu has not run yet; item 0 is taken to be the favorite
        // action of menu_station_details, as in the two methods below.
        if (optionsMenu == null) return;
        final MenuItem item = optionsMenu.getItem(0);
        item.setIcon(R.drawable.details_favorite_heart_add);
        item.setTitle(getString(R.string.menu_add_favorite));
    }

    @Override public void showRemoveFavoriteIcon() {
        if (optionsMenu == null) return;
        final MenuItem item = optionsMenu.getItem(0);
        item.setIcon(R.drawable.details_favorite_heart_remove);
        item.setTitle(getString(R.string.menu_remove_favorite));
    }

    @Override public void setFavoriteEnabled(boolean enabled) {
        if (optionsMenu == null) return;
        optionsMenu.getItem(0).setEnabled(enabled);
    }

    @OnClick(R.id.editStationButton) public void onStationEditClick() {
        stationPresenter.onEditStation();
    }

    @OnCheckedChanged(R.id.priceSwitch) public void onCashPriceToggled(boolean isToggled) {
        stationPresenter.setCashPricesEnabled(isToggled);
    }

    private boolean canShowAds() {
        // Ads need both the presenter's shouldLoadPrices and DialogUtils.canShow for this
        // activity; if either is false, no ads are shown.
        return stationPresenter.shouldLoadPrices() &&
                DialogUtils.canShow(this);
    }

    private void showMessageDialog(String message, @Nullable String analyticsLabel) {
        // TextUtils.isEmpty treats null and an empty label alike, so either one skips tracking
        // while the dialog is still shown.
        if (!TextUtils.isEmpty(analyticsLabel)) {
            App.getInstance().getAnalyticsTracker().track(new StationAnalyticsEvent(this, analyticsLabel));
        }
        // Show the message dialog
        final MessageDialogFragment dialog = MessageDialogFragment.newInstance(message);
        dialog.show(getFragmentManager(), MessageDialogFragment.TAG);
    }

    @Override public void showNoReviews() {
        // The card listener is set again on every call, replacing any earlier one.
        initReviewsCardListener();
        reviewsCard.showNoReviews();
    }

    @Override public void setReviews(List<ReviewsQuery.WsReview> reviews, int maxReviews, int stringRes) {
        initReviewsCardListener();

        // Null or empty lists fall through to showNoReviews, which sets the listener a second
        // time.
        if (reviews != null && !reviews.isEmpty()) {
            reviewsCard.hideNoReviews();
            reviewsTitle.setVisibility(View.VISIBLE);
            reviewsCard.setVisibility(View.VISIBLE);
            // Old review rows are cleared before new ones are added, so repeated calls do not
            // stack duplicates.
            reviewsCard.clearReviews();

            // With one review, or a limit of one, only the first review is added, using the
            // overload without stringRes. Otherwise the loop stops at the smaller of size and
            // maxReviews: 5 reviews with maxReviews 3 adds indices 0, 1 and 2, and a maxReviews of
            // 0 or less adds none.
            if ((reviews.size() == 1) || (maxReviews == 1)) {
                reviewsCard.addReview(reviews.get(0), false);
            } else {
                for (int i = 0; (i < reviews.size()) && (i < maxReviews); i++) {
                    reviewsCard.addReview(reviews.get(i), stringRes, false);
                }
            }

            // The count is the full list size, so in the example above the card gets 5 even though
            // it shows 3.
            reviewsCard.setTotalReviewsCount(reviews.size());

        } else {
            showNoReviews();
        }
    }

    private void initReviewsCardListener() {
        reviewsCard.setCardListener(new ReviewsCardView.CardListener() {
            @Override
            public void onRatingsClicked() {
                // A rating started from this card reports "Button" as its analytics category.
                stationPresenter.onRateStation("Button");
            }

            @Override
            public void onViewReviewsClicked() {
                stationPresenter.showRatingsCard();
            }

            @Override
            public void onReviewClicked(int reviewId) {
                stationPresenter.onReviewClicked(reviewId);
            }
        });
    }

    @Override public void showViewReviewsButton() {
        reviewsCard.showViewReviewsButton();
    }

    @Override public void showRatingsButton() {
        reviewsCard.showRatingsButton();
    }

    @Override public void hideViewReviewsButton() {
        reviewsCard.hideViewReviewsButton();
    }

    @Override public void hideRatingsButton() {
        reviewsCard.hideRatingsButton();
    }

    @Override public void showPromotions(List<WsPromotion> promotions) {
        super.showPromotions(promotions);
    }

    @Override public DataManager getDataManager() {
        return App.getInstance().getDataManager();
    }

    @Override public String getAnalyticsContext() {
        // Same string as getScreenName.
        return "Station_Details";
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override public ActivityContext getActivityContext() {
        return this;
    }

    @Override public String getScreenName() {
        return "Station_Details";
    }
}
