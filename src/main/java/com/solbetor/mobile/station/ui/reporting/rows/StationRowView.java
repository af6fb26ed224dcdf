/*
 * Shows one station in a row: address, distance and brand name and logo. setLayoutId inflates the
 * chosen layout into this view, applies padding and looks up the child views. bindStation then
 * measures the distance from the current location, fills the text fields and sets the branding.
 * setLayoutId must run before bindStation, because the child views are only looked up there.
 */
package com.solbetor.mobile.station.ui.reporting.rows;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.common.utils.DistanceCalculator;
import com.solbetor.mobile.common.utils.DisplayUtils;
import com.solbetor.mobile.common.utils.ImageUrlBuilder;
import com.solbetor.mobile.common.utils.NumberFormatter;
import com.solbetor.mobile.common.utils.StationUtilsDelegate;
import com.solbetor.mobile.station.StationDimens;
import com.solbetor.mobile.station.StationIds;
import com.solbetor.ui.StationUiUtils;
import com.solbetor.ui.components.DualBrandImageViews;

import javax.inject.Inject;

import unnamed.ViewBinder;

public class StationRowView extends RelativeLayout {

    @Inject
    DisplayUtils displayUtils;
    @Inject
    StationUtilsDelegate brandHelper;
    @Inject
    LocationManager2 locationManager;
    @Inject
    StationUiUtils logoProvider;

    private TextView nameView;
    private TextView addressView;
    private TextView subtitleView;
    private TextView distanceView;
    private DualBrandImageViews brandImages;


    public StationRowView(Context context) {
        super(context);
    }

    public StationRowView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public StationRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The layout is attached to this view, so the ids looked up below resolve inside it.
     * Horizontal padding comes from a dimension resource. Vertical padding is a fixed 12 dp
     * converted to pixels. displayUtils is used right after ViewBinder.bind, so it must be
     * populated by then.
     */
    private void inflateAndBindViews(int layoutId) {

        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        ViewBinder.bind(this);

        int padding = (int)getResources().getDimension(StationDimens.station_row_horizontal_padding);
        int verticalPadding = displayUtils.convertDpToPx(12, getContext());
        setPadding(padding, verticalPadding, padding, verticalPadding);

        nameView = findViewById(StationIds.station_name);
        addressView = findViewById(StationIds.station_address);
        distanceView = findViewById(StationIds.station_distance);
        brandImages = findViewById(StationIds.brand_logos);
    }

    /**
     * Each view is written only if it was found, so a layout that leaves out a field still binds.
     * The name is not written here; setDualBranding sets the name view.
     */
    private void bindDetails(String name, String address, String subtitle, String distance) {
        if (addressView != null) {
            addressView.setText(address);
        }

        if (subtitleView != null) {
            subtitleView.setText(subtitle);
        }

        if (distanceView != null) {
            distanceView.setText(distance);
        }
    }

    private void setDualBranding(WsStation station) {
        // The name and the logo use different tests on the brand id. A brand id of 0 or more whose
        // brand is known shows the brand's gas name; anything else shows the station's own name.
        // Only an id above 0 gets a logo URL. So with id 0 and a known brand, the row shows the
        // brand name with the default logo. With id -1, it shows the station name and the default
        // logo.
        int gasBrandId = brandHelper.getGasBrandId(station);
        Brand brand;

        if (gasBrandId >= 0
                && (brand = brandHelper.getBrand(gasBrandId)) != null) {
            if (nameView != null) {
                nameView.setText(brand.getGasBrandName());
            }
        } else {
            nameView.setText(station.getInfo().getName());
        }

        if(gasBrandId > 0) {
            int brandLogoSize = getResources().getDimensionPixelSize(StationDimens.brand_logo_size);

            // Requests a square logo, brand_logo_size pixels on each side, with version 0.
            brandImages.setPrimaryLogoUrl(
                    ImageUrlBuilder.buildUrl(new BrandLogo.Builder()
                            .id(gasBrandId)
                            .version(0)
                            .width(brandLogoSize)
                            .height(brandLogoSize)
                            .build()),
                    brandLogoSize);
        } else {
            brandImages.setPrimaryLogo(logoProvider.getDefaultLogo());
        }

        // Only one brand is shown. The secondary logo is hidden on every bind, so no earlier
        // secondary logo stays visible.
        brandImages.hideSecondaryLogo();
    }

    public void bindStation(WsStation station) {
        WsStationInformation stationInformation = station.getInfo();
        // A station without info is skipped entirely, and the views keep whatever they showed
        // before.
        if (stationInformation != null) {
            double dist = DistanceCalculator.calculateDistance(locationManager.getLocation(), stationInformation);

            String distance = "";
            // Distances of 500000.0 or more leave the text empty. For example, 1200.5 is formatted
            // with the station's distance unit, while 600000.0 shows nothing.
            if (dist < 500000.0) {
                distance = NumberFormatter.formatDistance(dist,
                        NumberFormatter.getDistanceUnit(station.getInfo()));
            }

            bindDetails(stationInformation.getName(),
                    stationInformation.getFullAddress(getContext()),
                    DistanceCalculator.getSubtitle(stationInformation),
                    distance);

            setDualBranding(station);
        }
    }

    /**
     * Public entry point that inflates and binds the views. It has to be called before
     * bindStation.
     */
    public void setLayoutId(int layoutId) {
        inflateAndBindViews(layoutId);
    }
}
