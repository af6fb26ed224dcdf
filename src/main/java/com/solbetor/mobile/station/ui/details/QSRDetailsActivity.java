/*
 * Screen for a quick-service restaurant's details, driven by a QSRDetailsPresenter for which the
 * activity is also view, listener and host. createIntent packs the venue's restaurant object and
 * id as extras. onPreCreate reads them back, falling back to -1 and null when absent, and builds
 * the presenter from app-wide services. onInitializeViews finds the promotions, link, location and
 * call-to-action views and routes button clicks to the presenter or to a directions launch. The
 * remaining overrides are presenter callbacks that set labels and visibility, move the app bar or
 * open links.
 */
package com.solbetor.mobile.station.ui.details;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solbetor.mobile.common.entities.Venue;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.station.ui.details.qsr.QSRDetailsPresenter;
import com.solbetor.mobile.station.ui.details.qsr.QsrDetailsListener;
import com.solbetor.mobile.station.ui.details.qsr.QsrDetailsView;
import com.solbetor.mobile.station.ui.details.qsr.promotions.PromotionsView;
import com.solbetor.mobile.station.ui.details.viewmodels.QSRViewModel;
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider;

import gbis.gbandroid.ui.station.details.DirectionActionButton;
import unnamed.AnalyticsSource;
import unnamed.AppComponent;
import unnamed.DirectionsKt;
import unnamed.DrivesDelegate;
import unnamed.HomeRepositoryDelegate;
import unnamed.R2;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * the restaurant (native ad) details, on the current presenter (qsr/QSRDetailsPresenter): the restaurant of the
 * intent's id is asked for (ads/native/{id}); its name is the title, its link the link action, its promotions the
 * promotions section's. Its own base (the older
 * VenueDetailsActivity: map, markers, station header) is not its base here: it stays out (README).
 */
public class QSRDetailsActivity extends BaseActivity implements QsrDetailsView, QsrDetailsListener {

    private QSRDetailsPresenter presenter;
    private PromotionsView promotionsView;
    private DirectionActionButton directionsButton, linkButton;
    private TextView locationText, secondaryCtaButton;

    /**
     * "qsr_object" and "qsr_id" are the keys onPreCreate reads. CLEAR_TOP makes a running instance
     * of this screen in the task come back with every activity above it closed.
     */
    public static Intent createIntent(Context context, Venue venue) {
        final Intent intent = new Intent(context, QSRDetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("qsr_object", venue.getVenue());
        // the screen reads the restaurant's id (its presenter closes without one)
        intent.putExtra("qsr_id", venue.getId());

        return intent;
    }

    @Override
    protected final void onPreCreate(Bundle intentExtras, Bundle savedInstanceState) {
        super.onPreCreate(intentExtras, savedInstanceState);

        // the orchestration service's content for the details location is not in the build (as the station details')
        HomeRepositoryDelegate noContent = appLocation -> new androidx.lifecycle.MutableLiveData<>();
        // The this arguments make the activity fill several of the presenter's roles. Missing
        // extras pass -1 as the id and null as the restaurant.
        presenter =
                new QSRDetailsPresenter(this, this, this, new WebApiQueryProvider(), AppComponent.getInstance().getAnalytics(),
                        AppComponent.getInstance().locationManager(), this, this,
                        AppComponent.getInstance().getCrashReporter(), noContent, new DrivesDelegate() { },
                        AppComponent.getInstance().getDataManager(), intentExtras == null ? -1 : intentExtras.getInt("qsr_id", -1),
                        intentExtras == null ? null : (WsQuickServiceRestaurant) intentExtras.getParcelable("qsr_object"));
    }

    @Override
    protected final void onInitializeViews() {
        super.onInitializeViews();

        promotionsView = findViewById(R2.id.venue_details_promotions_view);
        directionsButton = findViewById(R2.id.qsr_details_directions_action_button);
        linkButton = findViewById(R2.id.qsr_details_link_action_button);
        locationText = findViewById(R2.id.qsr_details_location_text);
        secondaryCtaButton = findViewById(R2.id.qsr_details_secondary_cta_button);
        // The directions button runs setupScrollListener, which launches directions, and the link
        // button runs zoomToStation, which passes the click to the presenter. Each handler is
        // registered with disposablesBag, and each lambda returns null as its required result.
        ViewUtils.setOnClick(directionsButton, disposablesBag, () -> {
            setupScrollListener();
            return null;
        });
        ViewUtils.setOnClick(linkButton, disposablesBag, () -> {
            zoomToStation();
            return null;
        });
        ViewUtils.setOnClick(secondaryCtaButton, disposablesBag, () -> {
            presenter.onSecondaryLinkClicked();
            return null;
        });
    }

    @Override
    protected final int getLayoutId() {
        return R2.layout.activity_qsr_details;
    }

    @Override
    public final void showUnavailableLink() {
        linkButton.setVisibility(View.GONE);
    }

    /**
     * Sets the website icon and title, then uses showLink, which also makes the button visible
     * again after showUnavailableLink hid it.
     */
    @Override
    public final void setWebsiteText(String linkText) {
        linkButton.setActionImage(R2.drawable.icon_visit_website);
        linkButton.setTitle(getString(R2.string.label_viewWebsite));
        showLink(linkText);
    }

    @Override
    public final void setDownloadText(String linkText) {
        // Same flow as setWebsiteText, but with the download-app icon and title.
        linkButton.setActionImage(R2.drawable.icon_download_app);
        linkButton.setTitle(getString(R2.string.label_downloadApp));
        showLink(linkText);
    }

    private void showLink(String linkText) {
        linkButton.setVisibility(View.VISIBLE);
        linkButton.setSubtitle(linkText);
    }

    @Override
    public final void setSecondaryCtaLabel(String label) {
        secondaryCtaButton.setText(label);
        // A null or empty label hides the call-to-action button; any other text shows it.
        secondaryCtaButton.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void setLocationText(String text) {
        locationText.setText(text);
    }

    // no map on this screen (see above): the app bar gives way as the older venue screen's did over its expanded map
    @Override
    public final void expandBottomSheet(boolean shouldAnimate) {
        if (appBarLayout != null) appBarLayout.setExpanded(false, shouldAnimate);
    }

    @Override
    public final void collapseBottomSheet(boolean shouldAnimate) {
        // The reverse of expandBottomSheet: this one expands the app bar. Both do nothing when
        // appBarLayout is null.
        if (appBarLayout != null) appBarLayout.setExpanded(true, shouldAnimate);
    }

    @Override
    public final void openLink(String url) {
        // Hands the parsed URL to whatever app handles ACTION_VIEW for it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public final void showSecondaryLabel(String label) {
        // Shows the label as a short toast, and only when it is non-empty.
        if (!TextUtils.isEmpty(label)) Toast.makeText(this, label, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void openSecondaryLink(String url) {
        // The secondary link opens the same way as the primary one.
        openLink(url);
    }

    public final void hideLoading() {

    }

    protected final boolean hasLocationPermission() {
        // True only when both fine and coarse location permissions are granted.
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void setupScrollListener() {
        // directions to the restaurant shown (the presenter has no directions of its own)
        WsQuickServiceRestaurant restaurant = ((QSRViewModel) getViewModel(QSRViewModel.class)).getQuickServiceRestaurant().getValue();
        // Uses the restaurant currently held by QSRViewModel; nothing happens until it has loaded
        // and has info.
        if (restaurant != null && restaurant.getInfo() != null) DirectionsKt.launchDirections(restaurant.getInfo(), this);
    }

    private void zoomToStation() {
        // Passes the link button's click to the presenter as the primary link.
        presenter.onPrimaryLinkClicked();
    }

    @Override
    protected final int getSimpleMessageContainerId() {
        return R2.id.simplemessage_container;
    }

    public final Activity getHostActivity() {
        return this;
    }

    @Override
    public String getAnalyticsContext() {
        // "QSR" here and "Native_Ad_Details" below are the names this screen reports to analytics.
        return "QSR";
    }

    @Override
    public String getScreenName() {
        return "Native_Ad_Details";
    }

    public final AnalyticsSource getAnalyticsSource() {
        return this;
    }
}
