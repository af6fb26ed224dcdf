/*
 * Shows one native ad as a list row: logo, name, address, city and state, distance from a given
 * location, and an optional quick row of link and phone buttons. bind stores the ad, search
 * parameters, data manager and location, computes the distance, fills the views and reports an
 * impression. A click on the row notifies the station list listener and reports a click. The quick
 * row starts disabled and is filled only if enableQuickRow was called before bind.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.DataManager;
import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v3.WsEstablishmentInfo;
import gbis.gbandroid.entities.responses.v3.WsNativeAd;
import gbis.gbandroid.ui.TargetTypeFaceTextView;

import unnamed.AdManager;
import unnamed.DistanceFormatter;
import unnamed.SearchParams;
import unnamed.StationListCallbacks;

/**
 * Native ad row that appears on a list
 */
public class NativeAdRow extends RelativeLayout {

    /**
     * Starts at Double.MAX_VALUE so the distance label stays blank until bind computes a real
     * value.
     */
    private double distance = Double.MAX_VALUE;

    private final TextView addressView;
    private final TextView distanceView;
    private final TargetTypeFaceTextView nameView;
    private final TextView cityStateView;
    private final ImageView logoView;

    private final NativeAdQuickRow quickRow;
    private WsNativeAd nativeAd;
    private SearchParams sortOptions;
    private DataManager dataManager;

    private Location location;
    private StationListCallbacks.Listener stationListener;

    public NativeAdRow(Context context) {
        this(context, null);
    }

    public NativeAdRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.component_station_list_native_ad, this, true);

        addressView = (TextView) findViewById(R.id.station_list_native_ad_row_address);
        distanceView = (TextView) findViewById(R.id.station_list_native_ad_row_distance);
        nameView = (TargetTypeFaceTextView) findViewById(R.id.station_list_native_ad_row_name);
        cityStateView = (TextView) findViewById(R.id.station_list_native_ad_row_citystate);
        logoView = (ImageView) findViewById(R.id.station_list_native_ad_logo);
        quickRow = (NativeAdQuickRow) findViewById(R.id.station_list_native_ad_row_quick_row);

        setBackgroundResource(R.drawable.frame_white_tb);
        quickRow.setEnabled(false);
    }

    /**
     * A null ad or null search parameters make the call a no-op, leaving any earlier binding in
     * place. A null data manager still records the impression but skips filling the views.
     */
    public final void bind(final WsNativeAd nativeAd, final SearchParams sortOptions, final DataManager dataManager, final Location location) {
        if (nativeAd != null && sortOptions != null) {
            this.nativeAd = nativeAd;
            this.sortOptions = sortOptions;
            this.dataManager = dataManager;
            this.location = location;

            // The bound ad must carry establishment info; the location is handed to it to compute
            // the distance.
            this.distance = nativeAd.getEstablishmentInfo().distanceFrom(location);
            populateViews();

            // tracks the impression
            trackImpression();
        }
    }

    /**
     * Populates views with the bound native ad
     */
    private void populateViews() {
        if (sortOptions != null && dataManager != null) {
            final WsEstablishmentInfo establishmentInfo = nativeAd.getEstablishmentInfo();

            // Logo
            if (!TextUtils.isEmpty(nativeAd.getImageUrl())) {
                GBApplication.getImageLoader(getContext())
                    .a(nativeAd.getImageUrl()) //
                    .f()
                    .a(R.dimen.stationlist_native_ad_logo_size, R.dimen.stationlist_native_ad_logo_size) //
                    .a(WsNativeAd.getPlaceholder(getContext())) //
                    .b(WsNativeAd.getPlaceholderResId()) //
                    .a(logoView);
            } else {
                // Clearing the logo keeps a row rebound to an ad without an image from showing an
                // earlier ad's logo.
                logoView.setImageDrawable(null);
            }

            // Address
            addressView.setText(nativeAd.getEstablishmentInfo().getAddress());

            // Distance
            String distanceText = "";
            // Values of 500000.0 or more, including the initial Double.MAX_VALUE, leave the label
            // empty. Otherwise the unit comes from the search parameters for this establishment.
            if (distance < 500000.0) {
                distanceText = DistanceFormatter.format(distance, sortOptions.getDistanceUnit(establishmentInfo));
            }
            distanceView.setText(distanceText);

            // Name
            nameView.setText(establishmentInfo.getName());

            // Subtitle
            cityStateView.setText(establishmentInfo.getCityState());

            // Listen activation
            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // setStationListListener must have been called before the row is clicked,
                    // since the listener is used directly. A fresh click listener is installed on
                    // each populate.
                    stationListener.onNativeAdSelected(nativeAd);
                    // NativeAd click tracking
                    trackClick();
                }
            });

            // The quick row is filled only if it is already enabled here, so enableQuickRow has to
            // precede bind for its buttons to be bound.
            if (quickRow.isEnabled()) {
                quickRow.setNativAd(nativeAd);
            }

        }
    }

    /**
     * Tracks this impression
     */
    private void trackImpression() {
        // Reports event code 11 with the ad's id and the bound location to the shared AdManager.
        AdManager.getInstance().trackNativeAdEvent(11, nativeAd.getId(), location);
    }

    /**
     * Tracks this click
     */
    private void trackClick() {
        // Same report as the impression but with event code 12, sent after the station listener is
        // notified.
        AdManager.getInstance().trackNativeAdEvent(12, nativeAd.getId(), location);
    }

    /**
     * Set an activation listener
     */
    public void setStationListListener(final StationListCallbacks.Listener listener) {
        this.stationListener = listener;
    }

    public WsNativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Enables quick link row
     */
    public final void enableQuickRow() {
        quickRow.setEnabled(true);
    }

}
