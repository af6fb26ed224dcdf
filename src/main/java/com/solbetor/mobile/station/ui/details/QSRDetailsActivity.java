package com.solbetor.mobile.station.ui.details;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solbetor.mobile.common.entities.Venue;
import com.solbetor.mobile.common.entities.responses.v3.WsPromotion;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServiceWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;

import unnamed.AnalyticsSource;
import unnamed.AppComponent;
import unnamed.DistanceUtils;
import unnamed.GlideApp;
import unnamed.LocationProvider;
import unnamed.MarkerOptionsBuilder;
import unnamed.QsrDetailsPresenter;
import unnamed.QsrDetailsView;
import unnamed.R2;
import com.solbetor.mobile.common.utils.ViewUtils;

public class QSRDetailsActivity extends VenueDetailsActivity implements QsrDetailsView {

    private QsrDetailsPresenter presenter2;
    private ImageView primaryPromotionImage;
    private PromotionsView promotionsView2;
    private DirectionActionButton directionsButton2, linkButton;

    public static Intent createIntent(Context context, Venue venue) {
        final Intent intent = new Intent(context, QSRDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("qsr_object", venue.getDetails());

        return intent;
    }

    @Override
    protected final void initialize(Bundle savedInstanceState, Bundle intentExtras) {
        super.initialize(savedInstanceState, intentExtras);

        presenter2 =
                new QsrDetailsPresenter(this, AppComponent.getInstance().getDataManager(),
                        AppComponent.getInstance().getLocationProvider(),
                        new SimpleWebServiceWrapper(), AppComponent.getInstance().getAnalytics
                        (), AppComponent.getInstance().getPreferences());
        presenter = presenter2;
    }

    @Override
    protected final void initializeViews() {
        super.initializeViews();

        primaryPromotionImage = findViewById(R2.id.qsr_details_primary_promotion);
        promotionsView2 = findViewById(R2.id.venue_details_promotions_view);
        directionsButton2 = findViewById(R2.id.qsr_details_directions_action_button);
        linkButton = findViewById(R2.id.qsr_details_link_action_button);
        ViewUtils.setOnClick(directionsButton2, compositeDisposable, () -> {
            setupScrollListener();
            return null;
        });
        ViewUtils.setOnClick(linkButton, compositeDisposable, () -> {
            zoomToStation();
            return null;
        });
    }

    @Override
    protected final void onViewsInitialized() {
        super.onViewsInitialized();
        presenter2.attachView(this);

        int qsrId = extras.getInt("qsr_id", -1);
        WsQuickServiceRestaurant qsr = extras.getParcelable("qsr_object");
        presenter2.loadVenue(qsrId, qsr);
    }

    @Override
    public void onDestroy() {
        presenter2.detachView();
        super.onDestroy();
    }

    @Override
    protected final int getLayoutId() {
        return R2.layout.activity_qsr_details;
    }

    @Override
    public final void showVenue(Venue venue) {
        updateDistance(venue);
        updateLinkButton(venue);
    }

    private void updateDistance(Venue venue) {
        final LocationProvider locationProvider = AppComponent.getInstance().getLocationProvider();
        int distanceunit = DistanceUtils.getDistanceUnit(venue.getCountryCode());
        double distanceInUnits = venue.getDistance();
        final String distanceSubtitle = String.format(getString(distanceunit == 1 ?
                        R2.string.label_stationDetailsDistanceMilesSubtitle :
                        R2.string.label_stationDetailsDistanceKilometersSubtitle),
                DistanceUtils.convertDistance(distanceInUnits, distanceunit));

        if (hasLocationPermission() && !locationProvider.getLocation().equals(LocationProvider.NO_LOCATION)) {
            directionsButton2.setSubtitle(distanceSubtitle);
        } else {
            directionsButton2.setSubtitle("");
        }
    }

    private void updateLinkButton(Venue eventArgs) {
        linkButton.setVisibility(View.GONE);
        if (eventArgs == null) {
            return;
        }

        WsQuickServiceRestaurant qsrData =
                (WsQuickServiceRestaurant) eventArgs.getDetails();
        if (qsrData == null || TextUtils.isEmpty((qsrData).getLinkUrl())) {
            return;
        }

        // Some QSR have mobile app
        if (qsrData.isWebsite()) {
            linkButton.setActionImage(R2.drawable.icon_visit_website);
            linkButton.setTitle(getString(R2.string.label_viewWebsite));
        } else {
            linkButton.setActionImage(R2.drawable.icon_download_app);
            linkButton.setTitle(getString(R2.string.label_downloadApp));
        }

        linkButton.setVisibility(View.VISIBLE);
        linkButton.setSubtitle((qsrData).getLinkLabel());
    }

    @Override
    public final void hideLoading() {

    }

    @Override
    protected final boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public final void showPrimaryPromotion(WsPromotion promotion) {
        final String promoUrl = promotion.getImageUrl();
        GlideApp.with(AppComponent.getInstance().getApplication()).load(promoUrl).f()
                .into(primaryPromotionImage);
        primaryPromotionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                presenter2.onPrimaryPromotionClicked();
            }
        });
        primaryPromotionImage.setVisibility(View.VISIBLE);
    }

    private void setupScrollListener() {
        presenter2.onDirectionsClicked();
    }

    private void zoomToStation() {
        presenter2.onLinkClicked();
    }

    @Override
    protected final BitmapDescriptor createMarkerIcon(Bitmap otherPinIcon) {
        if (presenter2.getVenue() == null) {
            return null;
        } else {
            return (new MarkerOptionsBuilder(presenter2
                    .getVenue()))
                    .setSelected(true).useDefaultStyle().setIcon(otherPinIcon).build();
        }
    }

    @Override
    protected final int getMessageContainerId() {
        return R2.id.simplemessage_container;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    protected final BitmapDescriptor createRatingMarkerIcon(Bitmap bestbetsPinIcon, Bitmap watchoutsPinIcon) {
        return null;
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
    public final AnalyticsSource getAnalyticsSource() {
        return this;
    }
}
