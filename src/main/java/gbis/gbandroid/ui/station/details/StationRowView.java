/*
 * Displays one station as a row with its name, address, distance and brand logo. A caller first
 * calls setLayoutId to inflate a layout and find its child views, and then calls bindStation to
 * fill them. The distance is measured from the last location known to the app's location manager.
 * The logo is loaded from a URL built from the brand id and version, and a placeholder is shown
 * when the station has no brand.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.BrandLogo;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsStationInformation;

import unnamed.App;
import unnamed.BrandLogoUrlBuilder;
import unnamed.DimensionUtils;
import unnamed.DistanceFormatter;
import unnamed.ImageLoader;
import unnamed.PlaceholderDrawables;
import unnamed.StationInfoFormatter;

public class StationRowView extends RelativeLayout {

    private TextView nameTextView;
    private TextView addressTextView;
    private TextView detailTextView;
    private TextView distanceTextView;
    private ImageView logoImageView;

    private WsStation station;

    public StationRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StationRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationRowView(Context context) {
        super(context);
    }

    /**
     * Must be called before bindStation, because it is the only place the child views are found.
     */
    public void setLayoutId(int layoutId) {
        initViews(layoutId);
    }

    private void initViews(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        int horizontalPadding = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        // The vertical padding is a fixed 12dp converted to pixels, while the horizontal padding
        // follows the activity margin dimension.
        int verticalPadding = DimensionUtils.dpToPx(12, getContext());
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // The given layout must use these ids. A missing text view leaves its field null, and
        // setTexts then skips that field.
        nameTextView = (TextView) findViewById(R.id.coupon_details_stations_list_name);
        addressTextView = (TextView) findViewById(R.id.coupon_details_stations_list_address);
        distanceTextView = (TextView) findViewById(R.id.coupon_details_stations_list_distance);
        logoImageView = (ImageView) findViewById(R.id.coupon_details_stations_list_logo);
    }

    /**
     * Expects setLayoutId to have run already, because the logo is set straight on logoImageView.
     */
    public void bindStation(@NonNull WsStation station) {
        this.station = station;
        WsStationInformation info = station.getInfo();
        double rawDistance = info.getDistance(App.getInstance().getLocationManager().getLastLocation());
        // A distance of 500000 or more, in whatever unit getDistance returns, is shown as an empty
        // string; 600000 gives "", for example.
        final String distance = rawDistance < 500000 ? DistanceFormatter.format(rawDistance, StationInfoFormatter.getDistanceUnit(station.getInfo())) : "";

        setTexts(info.getName(), info.getAddressForContext(getContext()), info.getAddressDetail(), distance);

        // A brand id of 0 means there is no brand to build a logo URL for, so the default logo is
        // used.
        if (info.getGasBrandId() != 0) {
            final String url = BrandLogoUrlBuilder.getUrl(new BrandLogo.Builder().setId(info.getGasBrandId()).setVersion(info.getGasBrandVersion()).build());
            setBrandImage(url);
        } else {
            showPlaceholderLogo();
        }
    }

    private void setTexts(@NonNull String name, @NonNull String address, @NonNull String addressDetail, @NonNull String formattedDistance) {
        if (nameTextView != null) {
            nameTextView.setText(name);
        }

        if (addressTextView != null) {
            addressTextView.setText(address);
        }

        if (detailTextView != null) {
            detailTextView.setText(addressDetail);
        }

        if (distanceTextView != null) {
            distanceTextView.setText(formattedDistance);
        }
    }

    /**
     * Loads the remote logo as a square of stationlist_brand_size pixels, fitted centered with a
     * fade-in, and shows placeholder drawables while it loads.
     */
    private void setBrandImage(@NonNull String brandImageUrl) {
        final int size = getResources().getDimensionPixelSize(R.dimen.stationlist_brand_size);

        ImageLoader.with(GBApplication.getInstance())
                .load(brandImageUrl)
                .override(size, size)
                .placeholder(R.drawable.icon_stationlogo_invisible)
                .placeholder(PlaceholderDrawables.getDefaultLogo(getContext()))
                .fitCenter()
                .animate(R.anim.fade_in)
                .into(logoImageView);
    }

    /**
     * Sets a bundled drawable directly, without going through the image loader.
     */
    private void setBrandImage(@DrawableRes int brandLogoResId) {
        logoImageView.setImageResource(brandLogoResId);
    }

    private void showPlaceholderLogo() {
        logoImageView.setImageDrawable(PlaceholderDrawables.getDefaultLogo(getContext()));
    }
}
