/*
 * Shows one station's details. The station is known from the intent (an id or a parceled
 * WsStation) or from fields restored through the SavedState annotations. loadStation dispatches a
 * StationDetailsQuery with request type 12. onStationQueryResult handles the response: it stores
 * the station, ad details, promotions, photos and top spotters, then builds the price rows,
 * features grid, photo gallery, top spotter rows and an inline ad row. When saved fields are
 * already present, onContentReady redraws from them straight away. Price reports are launched for
 * result with code 1200, and a successful report finishes this screen. finish always first sets a
 * result telling the caller whether the station is missing from the current favourite list.
 */
package gbis.gbandroid.ui.details;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;

import gbis.gbandroid.FavouriteManager;
import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.Ad;
import gbis.gbandroid.entities.AdStationDetails;
import gbis.gbandroid.entities.PhotoMetaData;
import gbis.gbandroid.entities.prices.Fuel;
import gbis.gbandroid.entities.prices.FuelGroup;
import gbis.gbandroid.entities.prices.Price;
import gbis.gbandroid.entities.responses.v2.WsCountry;
import gbis.gbandroid.entities.responses.v2.WsEstablishment;
import gbis.gbandroid.entities.responses.v2.WsFuelType;
import gbis.gbandroid.entities.responses.v2.WsPhoto;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsStationInformation;
import gbis.gbandroid.entities.responses.v2.WsTopSpotter;
import gbis.gbandroid.entities.responses.v3.WsPromotion;
import gbis.gbandroid.queries.v3.StationDetailsQuery;
import gbis.gbandroid.ui.gallery.GalleryActivity;
import gbis.gbandroid.ui.gallery.GalleryPhoto;
import gbis.gbandroid.ui.profile.ProfileActivity;
import gbis.gbandroid.ui.reporting.ReportingActivity;
import gbis.gbandroid.ui.station.edit.StationEditActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdBanners;
import unnamed.AdImageUrls;
import unnamed.Analytics;
import unnamed.FavouritePresenter;
import unnamed.FuelGradeFormatter;
import unnamed.FuelTypeRegistry;
import unnamed.ImageManager;
import unnamed.LoginDialogFactory;
import unnamed.MarkerIconBuilder;
import unnamed.PhotoUploadCallback;
import unnamed.PriceReportManager;
import unnamed.QueryDispatcher;
import unnamed.ReportingUtils;
import unnamed.ResponseValidator;
import unnamed.SavedState;

public class StationDetailsActivity extends EstablishmentDetailsActivity
        implements QueryDispatcher.QueryResultListener, GalleryViewPager.GalleryListener,
        StationDetailsAdView.OnAdClickListener, StationPriceRow.PriceClickListener
{
    private static final String TAG = StationDetailsActivity.class.getCanonicalName();
    /**
     * CLEAR_TOP makes a launch clear any activities stacked above an existing instance of this
     * screen. The id extra is read back in readIntentExtras.
     */
    public static Intent createIntentForStationId(Context context, int stationId, int originReportType)
    {
        final Intent intent = new Intent(context, StationDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("stationid", stationId);
        intent.putExtra("originreporttype", originReportType);
        return intent;
    }

    /**
     * The parceled station lets the screen draw header and prices before the query returns,
     * because onContentReady shows it directly.
     */
    public static Intent createIntentForStation(Context context, WsStation station, int originReportType)
    {
        final Intent intent = new Intent(context, StationDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("station", station);
        intent.putExtra("originreporttype", originReportType);
        return intent;
    }

    /**
     * Each field marked Saved survives recreation, which lets onContentReady rebuild the UI
     * without waiting for a new response.
     */
    @SavedState.Saved
    private WsStation station;

    @SavedState.Saved
    private int originReportType;

    @SavedState.Saved
    private ArrayList<GalleryPhoto> photos;

    @SavedState.Saved
    private ArrayList<WsTopSpotter> topSpotters;

    @SavedState.Saved
    private AdStationDetails adDetails;

    @SavedState.Saved
    private List<WsPromotion> promotions;

    private FavouritePresenter favouritePresenter;

    private DetailsPriceTypeIndicatorRow priceIndicatorRow;
    private LinearLayout pricesContainer;
    private ProgressBar preloadProgress;
    private ViewGroup postloadContainer;
    private LinearLayout topSpottersContainer;
    private TextView topSpottersHeading;
    private FeaturesGrid featuresGrid;

    private GalleryViewPager photosGallery;

    private MenuItem favouriteMenuItem;
    private FavouriteButton favouriteButton;

    private View adBannerTop;
    private View adBannerBottom;
    private StationDetailsAdView stationAdView;

    private TextView editStationButton;
    private TextView photosUploadView;

    private ImageManager imageManager;

    private Button reportPricesButton;

    private PhotoUploadCallback photoListener;

    @SavedState.Saved
    private int stationId;

    private TopSpotterRow.TopSpotterClickListener topSpotterListener = new TopSpotterRow.TopSpotterClickListener() {

        @Override
        public final void onTopSpotterClicked(WsTopSpotter topSpotter) {
            // Opens the tapped spotter's profile by member id after logging the tap.
            Analytics.trackEvent("UI", getString(R.string.analytics_event_top_spotter),
                getString(R.string.analytics_label_row));
            final Intent intent = ProfileActivity.createIntent(StationDetailsActivity.this, topSpotter.getMemberId());
            startActivity(intent);
        }
    };

    @Override
    protected final int getDetailsLayoutId()
    {
        return R.layout.component_establishment_station_details;
    }

    @Override
    public final String getAnalyticsScreenName() {
        return getString(R.string.analytics_screen_name_station_details);
    }

    @Override
    protected final void readIntentExtras(Bundle bundle)
    {
        // Extras are read only for a new instance, so values restored from saved state are not
        // overwritten. If both extras are present, the parceled station's id replaces the int
        // extra. If neither supplies an id, the id stays 0 and the screen finishes.
        if (isNewInstance)
        {
            stationId = bundle.getInt("stationid");
            station = bundle.getParcelable("station");

            originReportType = bundle.getInt("originreporttype");

            if (station != null)
                stationId = station.getId();

            if (stationId == 0)
                finish();
        }
    }

    @Override
    protected final void registerQueryListener()
    {
        QueryDispatcher.register(this);
    }

    @Override
    public final void onStationQueryResult(QueryDispatcher.QueryResult queryResult)
    {
        super.onStationQueryResult(queryResult);

        // Only responses with request type 12 are handled, matching the type queryStation
        // dispatches. Other types are left to the superclass call above.
        if (queryResult.requestType == 12)
        {
            hideProgress();

            if (ResponseValidator.isValid(this, queryResult))
            {
                final StationDetailsQuery.StationDetailsResponse detailsResponse =
                        (StationDetailsQuery.StationDetailsResponse) queryResult.response.getData();

                // firstLoad is true only when no station came from the intent or saved state. The
                // map, favourite button, image manager, header and price rows are built only then.
                // Later responses, such as the one after login, refresh photos, top spotters,
                // favourites and features, but keep the existing price rows.
                final boolean firstLoad = station == null;
                station = detailsResponse.getStation();
                adDetails = detailsResponse.getStationDetailsAd();

                // Inline ads are merged into the station before showPrices reads its fuels.
                FuelGradeFormatter.applyInlineAds(station, detailsResponse.getInlineAds());

                promotions = detailsResponse.getEnterpriseAds();

                if (promotions != null)
                    showPromotions();

                if (firstLoad)
                {
                    tryShowMap();
                    bindFavouriteButton();

                    initImageManager();
                    showStation(station);
                    showPrices();
                    showFeatures();
                }

                photos = toGalleryPhotos(station.getPhotos());
                topSpotters = station.getTopSpotters();

                // Favourite list links are stored before the presenter refreshes, so the refresh
                // sees the new state.
                FavouriteManager.getInstance().addStations(stationId, station.getFavouriteLists());
                favouritePresenter.refresh();

                showTopSpotters();
                showFeatures();
                showPhotos();

                // Once an ad view exists, addAdRow does nothing, so repeated responses insert the
                // ad row at most once.
                addAdRow();
                showPostloadContainer();
            }
        }
    }

    @Override
    public final String getWebServiceTag()
    {
        // The tag carries the station id, so station 42 dispatches and tracks under
        // "DetailsWebService42".
        return "DetailsWebService" + stationId;
    }

    @Override
    protected final void initViews()
    {
        super.initViews();

        priceIndicatorRow = (DetailsPriceTypeIndicatorRow) findViewById(R.id.details_price_indicator_row);

        pricesContainer = (LinearLayout) findViewById(R.id.details_prices_container);
        preloadProgress = (ProgressBar) findViewById(R.id.stationdetails_preload_progress);
        postloadContainer = (ViewGroup) findViewById(R.id.stationdetails_postload_container);

        featuresGrid = (FeaturesGrid) findViewById(R.id.stationdetails_features_grid);

        topSpottersHeading = (TextView) findViewById(R.id.statationdetails_topspotters_heading);
        topSpottersContainer = (LinearLayout) findViewById(R.id.stationdetails_topspotters_container);

        editStationButton = (TextView) findViewById(R.id.stationdetails_edit_station_button);
        photosUploadView = (TextView) findViewById(R.id.stationdetails_photos_upload);
        photosGallery = (GalleryViewPager) findViewById(R.id.stationdetails_photos_gallery);

        reportPricesButton = (Button) findViewById(R.id.stationdetails_report_prices_button);
    }

    @Override
    protected final void setActionBarTitle(ActionBar actionBar)
    {
        actionBar.setTitle(R.string.activity_station_details_title);
    }

    @Override
    protected final void onContentReady()
    {
        super.onContentReady();

        editStationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                openEditStation();
            }
        });

        reportPricesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                reportPrices();
            }
        });

        photosUploadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // Uploading requires a login. Otherwise a login dialog with upload-specific text
                // is shown.
                if (!settings.isLoggedIn())
                    showLoginDialog(getString(R.string.activity_station_details_upload_station_photo_login_text));
                else {
                    Analytics.trackEvent("UI", getString(R.string.analytics_event_upload_photo), "Button");
                    imageManager.pickPhoto();
                }
            }
        });

        // Saved or intent data lets the header and prices appear without a query.
        if (station != null)
        {
            showStation(station);
            showPrices();
        }

        // photos and topSpotters are set only by a handled response. Both being non-null after
        // recreation means a response already arrived, so the progress bar is hidden and the
        // post-load section shown without requerying.
        if (photos != null && topSpotters != null)
        {
            showFeatures();
            showTopSpotters();
            showPhotos();
            hideProgress();
            showPostloadContainer();
        }

        if (promotions != null)
            showPromotions();
    }

    @Override
    protected final void initFavouritePresenter()
    {
        // The image manager needs the station id, so it is made here only when a station is known.
        // Otherwise the first response creates it.
        if (station != null)
            initImageManager();

        favouritePresenter = new FavouritePresenter(this, settings, FavouriteManager.getInstance(), stationId);
        favouritePresenter.setLoginRequiredListener(new FavouritePresenter.LoginRequiredListener() {

            @Override
            public final void onLoginRequired()
            {
                showLoginDialog(getString(R.string.activity_station_details_favourite_login_text));
            }
        });

        // The favourite button may already exist if configureMenu ran first. This call and the one
        // in configureMenu cover either order.
        bindFavouriteButton();
    }

    @Override
    protected final void loadStation()
    {
        queryStation(stationId);
    }

    private void addAdBanners()
    {
        addTopAdBanner();
        addBottomAdBanner();
    }

    private void addTopAdBanner()
    {
    	// Both banners come from settings ads that share the first argument 5. The top banner uses
    	// 3 and the bottom banner uses 2.
    	ViewGroup container = (ViewGroup) findViewById(R.id.activity_establishment_details_adbanner);
    	adBannerTop = createAdBanner(settings.getAd(5, 3), container);
    }

    private void addBottomAdBanner()
    {
    	ViewGroup container = (ViewGroup) findViewById(R.id.activity_station_details_adbanner_bottom);
    	adBannerBottom = createAdBanner(settings.getAd(5, 2), container);
    }

    private View createAdBanner(Ad ad, ViewGroup container) {
        // The banner is built on the application context, and its load and failure callbacks do
        // nothing.
        final View adBanner = AdBanners.createBanner(GBApplication.getInstance(), new AdBanners.AdListener() {
            @Override
            public final void onAdLoaded() {

            }
            @Override
            public final void onAdFailed() {

            }
        }, ad, 1, container, AdImageUrls.getInstance(this).getDensity(),
                "", locationTracker.getLocation(), settings);
        return adBanner;
    }

    private void showLoginDialog(String text)
    {
    	Analytics.trackEvent("UI", getString(R.string.analytics_event_login), "Menu");
        LoginDialogFactory.newInstance(text).show(getFragmentManager(), "StationDetails_Login");
    }

    @Override
    public final void configureMenu(Menu menu)
    {
        favouriteMenuItem = menu.findItem(R.id.action_favourite);
        favouriteButton = (FavouriteButton) favouriteMenuItem.getActionView().findViewById(R.id.details_favourite_button);
        bindFavouriteButton();

        // Menu items stay hidden until a station is known.
        if (station == null)
            setMenuItemsVisibility(View.GONE);
    }

    private void bindFavouriteButton()
    {
        // Binding needs both the presenter and the menu's action view. Whichever of them is
        // created second performs the bind.
        if (favouritePresenter != null && favouriteButton != null)
            favouritePresenter.bindButton(favouriteButton);
    }

    @Override
    protected final void setMenuItemsVisibility(int visibility)
    {
        super.setMenuItemsVisibility(visibility);

        if (favouriteButton != null)
            favouriteButton.setVisibility(visibility);
    }

    @Override
    protected final void setDirectionsAsAction(boolean asAction)
    {
        super.setDirectionsAsAction(asAction);

        // The favourite item is hidden when directions are promoted to an action, and shown
        // otherwise.
        if (favouriteMenuItem != null)
            favouriteMenuItem.setVisible(!asAction);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        switch (item.getItemId())
        {
            case R.id.action_stationedit:
                openEditStation();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected final void onStartLocation()
    {
        super.onStartLocation();

        // Banners are created afresh on each onStartLocation and then resumed. hideAdBanners
        // pauses them and tearDown destroys them.
        addAdBanners();

        AdBanners.resume(adBannerTop);
    	AdBanners.resume(adBannerBottom);
    }

    @Override
    protected final void hideAdBanners()
    {
        AdBanners.pause(adBannerTop);
    	AdBanners.pause(adBannerBottom);
    }

    @Override
    protected final void tearDown()
    {
        AdBanners.destroy(adBannerTop);
    	AdBanners.destroy(adBannerBottom);

        if (favouritePresenter != null)
            favouritePresenter.release();
    }

    @Override
    protected final void releaseResources()
    {
        QueryDispatcher.unregister(this);

        if (imageManager != null)
            imageManager.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image manager gets the first chance to consume the result. Only unconsumed results
        // are checked for a successful price report (code 1200), which closes this screen.
        if (imageManager == null || !imageManager.handleActivityResult(requestCode, resultCode, data)) {
            if (requestCode == 1200 && resultCode == Activity.RESULT_OK) //When Price Reporting is successfully this activity then finish it
            	finish();
            else
            	super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The relaunch reuses the current intent with its extras. finish runs first, so the favourite
     * result is set as usual.
     */
    public final void restartActivity()
    {
        final Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void finish()
    {
        // The result has to be set before super.finish so the caller receives it.
        setFavouriteResult();
        super.finish();
    }

    private void queryStation(int stationId)
    {
        // The query takes the current location from the tracker and the given station id. Its
        // response comes back through onStationQueryResult.
        final StationDetailsQuery query = new StationDetailsQuery(this, locationTracker.getLocation(), stationId);
        query.setFuelMask(4064);
        QueryDispatcher.execute(getWebServiceTag(), 12, query);
    }

    private void showPrices()
    {
        // With no station or no fuels, the existing rows are left unchanged.
        if (station == null || station.getFuels().size() == 0)
            return;

        // Rows after the first child are dropped so a rebuild doesn't duplicate price rows.
        if (pricesContainer.getChildCount() > 1)
            pricesContainer.removeViews(1, pricesContainer.getChildCount());

        priceIndicatorRow.bindFuelGroup(station.getFuels());
        
        // Prices reported locally are merged into the station before rows are built, so the rows
        // show them.
        mergePriceData();

        final WsStationInformation information = (WsStationInformation) station.getEstablishmentInfo();
        // The country is looked up once by the station's country id and passed to every row.
        final WsCountry country = (WsCountry) FuelTypeRegistry.getCountries().findById(information.getCountryId());
        StationPriceRow stationRow;
        for (Fuel element : station.getFuels())
        {
            stationRow = new StationPriceRow(this, element, country);
            stationRow.setOnPriceClickedListener(this);
            pricesContainer.addView(stationRow);
        }

        // The ad row is inserted only after the price rows exist, so its position counts real
        // rows.
        if (adDetails != null)
            addAdRow();
    }

    private void mergePriceData() {
	    // For each reported fuel that matches one of the station's fuels by group id, each
	    // existing price is paired by price id with a reported price. Only reported values above 0
	    // replace the existing entry at the same index. For example, if a fuel holds three prices
	    // and only the second has a positive reported match, only index 1 changes.
	    final FuelGroup reportedPriceData = PriceReportManager.getInstance().getReportedPrices(station.getId());
	    if (reportedPriceData == null || reportedPriceData.isEmpty())
	    	return;
	    
	    for (final Fuel reportedFuelGroup : reportedPriceData) {
	    	final Fuel existingFuelGroup = station.getFuels().findFuel(reportedFuelGroup.getFuelGroupId());
	    	if (existingFuelGroup == null)
	    		continue;
	    	
	    	final int count = existingFuelGroup.size();
	    	for (int i = 0; i < count; i++) {
	    		final Price existingPrice = existingFuelGroup.get(i);
		    	final Price reportedPrice = reportedFuelGroup.findPriceByTypeId(existingPrice.getPriceId());
		    	if (reportedPrice == null || reportedPrice.getValue() <= 0)
		    		continue;
		    	
				existingFuelGroup.set(i, FuelGradeFormatter.mergeReportedPrice(reportedPrice, existingPrice, station));
	    	}
	    }
	}

	private void addAdRow()
    {
        // There is nothing to insert when the container or ad details are missing, when an ad view
        // already exists, or when the ad position is 0 or less.
        if (pricesContainer == null || pricesContainer.getChildCount() < 0 || stationAdView != null || adDetails == null || adDetails.getPosition() <= 0)
            return;

        // The first child's layout params are copied, so the ad row is laid out like a price row.
        final StationPriceRow sample = (StationPriceRow) pricesContainer.getChildAt(0);

        final int position;
        // The position is clamped to the child count. Position 3 with 5 children inserts at index
        // 3, while position 8 with 5 children appends at index 5.
        if (adDetails.getPosition() < pricesContainer.getChildCount())
            position = adDetails.getPosition();
        else
            position = pricesContainer.getChildCount();

        stationAdView = new StationDetailsAdView(this);
        stationAdView.bind(adDetails, sample.getLayoutParams());
        stationAdView.setOnAdClickListener(this);

        pricesContainer.addView(stationAdView, position);
    }

    private void showFeatures()
    {
        if (station != null && station.getFeatures() != null)
        {
            featuresGrid.addFeatureIcons(station.getFeatures());
        }
    }

    private void showPhotos()
    {
        if (photos != null)
        {
            photosGallery.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photosGallery.setPhotos(photos);
            // The gallery's upload view is enabled only when the station has no photos.
            photosGallery.setUploadViewEnabled(photos.size() == 0);
            photosGallery.setGalleryListener(this);
        }
    }

    private void showTopSpotters()
    {
        // A null or empty list hides both the heading and the container.
        if (topSpotters == null || topSpotters.size() == 0)
        {
            topSpottersHeading.setVisibility(View.GONE);
            topSpottersContainer.setVisibility(View.GONE);
        }
        else
        {
            topSpottersHeading.setVisibility(View.VISIBLE);
            topSpottersContainer.setVisibility(View.VISIBLE);
            // Old rows are cleared first, so a repeated response replaces rows rather than adding
            // more.
            topSpottersContainer.removeAllViews();

            TopSpotterRow row;
            for (WsTopSpotter topSpotter: topSpotters)
            {
                row = new TopSpotterRow(this);
                row.setTopSpotter(topSpotter);
                row.setOnTopSpotterClickListener(topSpotterListener);
                topSpottersContainer.addView(row);
            }
        }
    }

    @Override
    protected final BitmapDescriptor createBrandIcon(Bitmap bitmap)
    {
        // Without a station there is no marker icon.
        return station == null ? null : new MarkerIconBuilder(station).setLogo(bitmap).build();
    }

    @Override
    protected final String getBrandLogoUrl()
    {
        String result;

        if (station == null || station.getEstablishmentInfo() == null)
        {
            result = null;
        }
        else
        {
            final WsStationInformation info =
                    (WsStationInformation) station.getEstablishmentInfo();

            final int logoId = info.getLogoId();

            // A logo id of 0 gives no URL. Any other id is combined with the logo version to build
            // the URL.
            if (logoId == 0)
                result = null;
            else
                result = settings.getBrandLogoUrl(info.getLogoId(), info.getLogoVersion());
        }

        return result;
    }

    @Override
    protected final int getEntityId()
    {
        return 1;
    }

    @Override
    protected final WsEstablishment getEstablishment()
    {
        return station;
    }

    @Override
    protected final List<WsPromotion> getPromotions()
    {
        return promotions;
    }

    protected final void reportPrices()
    {
    	Analytics.trackEvent("UI", getString(R.string.analytics_event_report_price), "Button");
        final Intent intent = ReportingActivity.createIntent(this, station, originReportType);
        // Request code 1200 is what onActivityResult checks to close this screen after a
        // successful report.
        startActivityForResult(intent, 1200);
    }

    @Override
    protected final PromotionsView createPromotionsView()
    {
        return (PromotionsView) findViewById(R.id.details_enterprise_container);
    }

    private void hideProgress()
    {
        preloadProgress.setVisibility(View.GONE);
    }

    private void showPostloadContainer()
    {
        postloadContainer.setVisibility(View.VISIBLE);
    }

    private ArrayList<GalleryPhoto> toGalleryPhotos(List<WsPhoto> photos)
    {
        ArrayList<GalleryPhoto> result;

        // A null photo list stays null and an empty one becomes an empty list. That difference
        // decides whether onContentReady treats the response as received.
        if (photos == null)
        {
            result = null;
        }
        else
        {
            result = new ArrayList<GalleryPhoto>(photos.size());

            GalleryPhoto photo;
            for (WsPhoto original : photos) {
                photo = new GalleryPhoto(
                    original.getCaption(),
                    original.getId(),
                    AdImageUrls.buildImageUrl(original.getPath(), "large", settings));
                result.add(photo);
            }
        }

        return result;
    }

    @Override
    public final void onUploadRequested()
    {
        // This has the same login rule as the upload button in onContentReady, but it logs no
        // analytics event.
        if (!settings.isLoggedIn()) {
            showLoginDialog(getString(R.string.activity_station_details_upload_station_photo_login_text));
        } else {
            imageManager.pickPhoto();
        }
    }

    @Override
    public final void onPhotoSelected(int position)
    {
        Analytics.trackEvent("UI", getString(R.string.analytics_event_view_photos), "Button");
        // The gallery receives the full list and the tapped index, so it opens at that photo.
        final Intent intent = GalleryActivity.createIntent(this, photos, position, station.getId(), settings.isLoggedIn());
        startActivity(intent);
    }

    private void openEditStation()
    {
        if (!settings.isLoggedIn())
        {
            showLoginDialog(getString(R.string.activity_station_details_upload_stationedit_login_text));
        }
        else {
            Analytics.trackEvent("UI", getString(R.string.analytics_event_edit_station), "Button");
            final Intent intent = StationEditActivity.createIntent(this, station);
            startActivity(intent);
        }
    }

    @Override
    public final void onPriceClicked(int fuelTypeId, int priceTypeId) {
        // The fuel type's name labels the analytics event. The report then starts preset to the
        // tapped fuel and price type.
        final FuelTypeRegistry r = FuelTypeRegistry.getFuelTypes();
        final WsFuelType ft = (WsFuelType) r.findById(fuelTypeId);
        Analytics.trackEvent("UI", getString(R.string.analytics_event_report_price), ft.getName());

        final Intent intent = ReportingActivity.createIntent(this, station, fuelTypeId, priceTypeId, originReportType);
        startActivityForResult(intent, 1200);
    }

    @Override
    public final void onAdClick(String adLink)
    {
    	Analytics.trackEvent("UI", getString(R.string.analytics_event_ad_station_details), "Button");
        ReportingUtils.openLink(this, adLink);
    }

    private void setFavouriteResult()
    {
        // A result is set only when this station's list associations are known and a current list
        // id other than 0 exists. With current list 7, if the station is not in list 7, the result
        // is 1000 with the station attached. Otherwise it is 0 with an empty intent.
        final FavouriteManager.FavouriteStationListAssociationArray ids = FavouriteManager.getInstance().getAssociations(stationId);
        final int currentListId = FavouriteManager.getFavourites().getCurrentListId();
        if (ids != null && currentListId != 0)
        {
            final boolean curr = ids.getValue(currentListId, false);
            final Intent intent = new Intent();
            int resultCode = 0;

            if (!curr)
            {
                resultCode = 1000;
                intent.putExtra("station", station);
            }

            setResult(resultCode, intent);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        // A change of the member id key is treated as a login or logout.
        if ("member_id".equals(key))
            refreshAfterLogin();
    }

    private void refreshAfterLogin()
    {
        if (settings.isLoggedIn())
        {
            // After login the station is queried again. Because station is already set, the
            // response takes the non-first-load path. The favourite button is disabled right after
            // the query starts.
            queryStation(station.getId());
            favouriteButton.setEnabled(false);
        }
    }

    private void initImageManager() {

    	// The callback turns a picked photo straight into an upload through imageManager. An
    	// upload finishing with reset relaunches this screen.
    	photoListener = new PhotoUploadCallback(
    		this, locationTracker) {
    		@Override
    		public final void onUploadFinished(boolean reset, PhotoMetaData meta) {
    			if (reset)
    				restartActivity();
    		}

    		@Override
    		public final void onPhotoPicked(PhotoMetaData meta) {
    			imageManager.uploadPhoto(meta);
    		}
    	};

    	// The station must be non-null here. Both callers only run once a station is known.
    	photoListener.setStationId(station.getId());

    	imageManager = new ImageManager(
    		this, photoListener, "IMAGE_MANAGER_STATION_DETAILS");
    	imageManager.setMessage(R.string.image_manager_station_message);

    }
}
