/*
 * Renders a stitched ad attached to a station, laid out from a server-supplied template. bind
 * checks that the station carries an ad with a usable template, then inflates the layout named by
 * the template's layout type. It fills whichever image, title and description views that layout
 * has, plus the background; a rejected station hides the row. On attach, the row records the ad's
 * impression once, using a flag kept on the ad object so a rebuilt row does not count it again. A
 * tap logs the click and opens the click URL of each matching entry in the ad's station list.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.WebViewActivity;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.stitchedads.StitchedAdStation;
import gbis.gbandroid.queries.TrackingPixelQuery;
import gbis.gbandroid.queries.v3.CustomUrlQuery;

import java.net.MalformedURLException;

import unnamed.AdTracker;
import unnamed.ImageLoader;
import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.LinkOpener;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.App;

public class StationListStitchedAdRow extends RelativeLayout {

    public static final String TAG = StationListStitchedAdRow.class.getCanonicalName();

    /**
     * These are nullable because the inflated layout may lack any of these views. Each bind step
     * checks for null before using one.
     */
    @Nullable @BindView public ImageView imageView;
    @Nullable @BindView public TextView titleTextView;
    @Nullable @BindView public TextView descriptionTextView;

    /**
     * Set only when bind accepts the station; click handling and impression tracking read the ad
     * through it.
     */
    private WsStation station;

    public StationListStitchedAdRow(Context context) {
        this(context, null);
    }

    public StationListStitchedAdRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationListStitchedAdRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // station stays null when bind() rejected the ad and hid the row
        if (station != null && !station.getStitchedAd().isImpressionTracked()) {
            // The flag is set before any logging, so a nested or repeated attach during this call
            // cannot log twice.
            station.getStitchedAd().setImpressionTracked(true);
            App.getInstance().getAnalytics().logEvent(station.getStitchedAd().getImpressionEvent());
            if (!CollectionUtils.isEmpty(station.getStitchedAd().getImpressionPixels())) {
                for (String impressionUrl : station.getStitchedAd().getImpressionPixels()) {
                    fireTrackingPixel(impressionUrl);
                }
            }
            // 101: stitched ad impression
            AdTracker.getInstance().trackStitchedAdEvent(
                    101,
                    station.getStitchedAd().getId(),
                    station.getId(),
                    App.getInstance().getSession().getUserId());
        }
    }

    public void bind(WsStation station) {
        // Any layout type other than "Unknown" passes this check, including types inflateLayout
        // does not list; those get its default layout.
        if (station != null
            && station.getStitchedAd() != null
            && station.getStitchedAd().getTemplate() != null
            && !station.getStitchedAd().getTemplate().getLayoutType().equals("Unknown")) {
            this.station = station;
            // Inflation must come before ButterKnife.bind so the template's views exist to bind.
            // Each bind step after that reads station, which is why station is assigned first.
            inflateLayout();
            ButterKnife.bind(this);
            bindImage();
            bindTitle();
            bindDescription();
            bindBackground();
        } else {
            hide();
        }
    }

    public void hide() {
        ViewUtils.hide((View) this);
    }

    /**
     * This is reached only after an accepted bind, because the click binding is installed by
     * ButterKnife.bind on that path, so station is non-null here.
     */
    @OnClick public void onStitchedAdClicked() {
        // 102: stitched ad click
        AdTracker.getInstance().trackStitchedAdEvent(
                102,
                station.getStitchedAd().getId(),
                station.getId(),
                App.getInstance().getSession().getUserId());
        App.getInstance().getAnalytics().logEvent(station.getStitchedAd().getClickEvent());

        handleActions();
    }

    /**
     * Any exception is reported to Crashlytics and dropped, so one bad pixel URL does not stop the
     * remaining pixels or the tracker call.
     */
    private void fireTrackingPixel(String trackingPixelUrl) {
        try {
            TrackingPixelQuery.sendTrackingPixel(trackingPixelUrl);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Only entries whose station id equals this row's station act. "UrlOrDeepLink" goes to
     * LinkOpener and "WebView" to an in-app web view; any other type does nothing. Several
     * matching entries each open their own link.
     */
    private void handleActions() {
        for (StitchedAdStation stitchedAdStation : station.getStitchedAd().getStations()) {
            if (stitchedAdStation.getStationId() == station.getId()) {
                if (stitchedAdStation.getClickUrlType().equals("UrlOrDeepLink")) {
                    LinkOpener.open(getContext(), stitchedAdStation.getClickUrl());
                } else if (stitchedAdStation.getClickUrlType().equals("WebView")) {
                    openWebView(stitchedAdStation.getClickUrl());
                }
            }
        }
    }

    /**
     * Tries to build a full request from a GET query on the click URL. If that throws
     * MalformedURLException, it falls back to opening the query's plain URL as a URI. Both paths
     * pass the label "Stitched_ads_webview".
     */
    private void openWebView(String token) {
        CustomUrlQuery query = new CustomUrlQuery(CustomUrlQuery.RequestMethod.GET, Uri.parse(token));

        Intent intent;
        try {
            intent = WebViewActivity.createUrlIntent(getContext(), query.createRequest(), "Stitched_ads_webview");
        } catch (MalformedURLException e) {
            intent = WebViewActivity.createUriIntent(getContext(), Uri.parse(query.getUrl()), "Stitched_ads_webview");
        }

        getContext().startActivity(intent);
    }

    private View inflateLayout() {
        // default sits above the first case with no return of its own, so it falls through. Any
        // unlisted layout type therefore gets the logo-left, title-top layout. Each inflate
        // attaches to this row, so the returned view is the row itself.
        switch (station.getStitchedAd().getTemplate().getLayoutType()) {
            default:
            case "LogoLeftTitleTopDescriptionBottom":
                return LayoutInflater.from(getContext()).inflate(R.layout.component_stitched_ads_logo_left_title_top, this, true);
            case "LogoLeftTitleBottomDescriptionTop":
                return LayoutInflater.from(getContext()).inflate(R.layout.component_stitched_ads_logo_left_title_bottom, this, true);
            case "LogoRightTitleTopDescriptionBottom":
                return LayoutInflater.from(getContext()).inflate(R.layout.component_stitched_ads_logo_right_title_top, this, true);
            case "LogoRightTitleTopDescriptionBottomTextCentered":
                return LayoutInflater.from(getContext()).inflate(R.layout.component_stitched_ads_logo_right_title_top_text_centered, this, true);
            case "CenteredTitle":
                return LayoutInflater.from(getContext()).inflate(R.layout.component_stitched_ads_title_centered, this, true);
        }
    }

    private void bindImage() {
        // The image view's height is set from stitched_ads_image_height before loading. With no
        // image view or no image URL, the image is hidden instead.
        if (imageView != null && station.getStitchedAd().getTemplate().getImageUrl() != null) {
            imageView.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.stitched_ads_image_height);
            ImageLoader.with(GBApplication.getInstance())
                    .load(station.getStitchedAd().getTemplate().getImageUrl())
                    .asBitmap()
                    .placeholder(R.drawable.icon_challenge_invisible)
                    .error(R.drawable.icon_error_exclamation)
                    .animate(R.anim.fade_in)
                    .fitCenter()
                    .into(imageView);
        } else {
            ViewUtils.hide(imageView);
        }
    }

    private void bindTitle() {
        // The title text is parsed as HTML, and its size is applied in sp, the unit
        // TextView.setTextSize(float) uses. A missing title or title text hides the view.
        if (titleTextView != null && station.getStitchedAd().getTemplate().getTitle() != null && station.getStitchedAd().getTemplate().getTitle().getText() != null) {
            titleTextView.setText(Html.fromHtml(station.getStitchedAd().getTemplate().getTitle().getText()));
            titleTextView.setTextSize(station.getStitchedAd().getTemplate().getTitle().getTextSize());
            ViewUtils.show(titleTextView);
        } else {
            ViewUtils.hide(titleTextView);
        }
    }

    private void bindDescription() {
        // Follows the same rules as the title, applied to the description.
        if (descriptionTextView != null && station.getStitchedAd().getTemplate().getDescription() != null && station.getStitchedAd().getTemplate().getDescription().getText() != null) {
            descriptionTextView.setText(Html.fromHtml(station.getStitchedAd().getTemplate().getDescription().getText()));
            descriptionTextView.setTextSize(station.getStitchedAd().getTemplate().getDescription().getTextSize());
            ViewUtils.show(descriptionTextView);
        } else {
            ViewUtils.hide(descriptionTextView);
        }
    }

    private void bindBackground() {
        // A null or empty colour falls back to the white resource. Otherwise Color.parseColor
        // reads forms such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
        // anything it cannot parse.
        if (TextUtils.isEmpty(station.getStitchedAd().getTemplate().getBackgroundColor())) {
            setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            setBackgroundColor(Color.parseColor(station.getStitchedAd().getTemplate().getBackgroundColor()));
        }
    }
}
