/*
 * Fills one station row in a list: brand name and logo, address, city and state, and distance.
 * setLayoutId must come first, because it inflates the chosen layout, runs ViewInjector and looks
 * up the child views that bindStation writes to. bindStation reads the public locationProvider
 * field, so that has to be set before binding. The brand name and logo come from the station's
 * primary brand id, with the station's own name and a default logo as fallbacks.
 */
package com.solbetor.mobile.station.ui.details;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation;
import com.solbetor.ui.components.DualBrandImageViews;

import unnamed.BrandLogoUrlBuilder;
import unnamed.DisplayHelper;
import unnamed.DistanceUtils;
import unnamed.LocationProvider;
import unnamed.R2;
import unnamed.StationBrands;
import unnamed.StationInfoUtils;
import unnamed.ViewInjector;

public class StationRowView extends RelativeLayout {

    public LocationProvider locationProvider;
    public DisplayHelper displayHelper;

    private DualBrandImageViews brandLogoViews;
    private TextView brandNameView;
    private TextView addressView;
    private TextView cityStateView;
    private TextView distanceView;
    private WsStation station;

    public StationRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StationRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationRowView(Context context) {
        super(context);
    }

    public void setLayoutId(int layout) {
        inflateLayout(layout);
    }

    private void inflateLayout(int layout) {
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        ViewInjector.inject(this);
        int paddingHorizontal = (int) getResources().getDimension(R2.dimen.activity_horizontal_margin);
        // 12dp vertical padding is converted to pixels for the current screen, while the
        // horizontal padding comes straight from the activity margin dimension.
        int paddingVerticalDp = 12;
        int paddingVertical = DisplayHelper.dpToPx(paddingVerticalDp, getContext());
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        // The layout passed to setLayoutId decides which of these exist. bindDetails skips a
        // missing address, city and state or distance view.
        brandNameView = findViewById(R2.id.coupon_details_stations_list_name);
        addressView = findViewById(R2.id.coupon_details_stations_list_address);
        cityStateView = findViewById(R2.id.coupon_details_stations_list_city_state);
        distanceView = findViewById(R2.id.coupon_details_stations_list_distance);
        brandLogoViews = findViewById(R2.id.brandImageViews);
    }

    /**
     * The distance is left blank at 500000 m (500 km) or more; e.g. 1200 m is formatted in the
     * station's own unit, while 600000 m shows an empty string.
     */
    public final void bindStation(@NonNull WsStation station) {
        this.station = station;

        WsStationInformation stationInformation = station.getInformation();
        double distanceInMeters = StationInfoUtils.getDistance(locationProvider.getLocation(), stationInformation);
        String distanceString = distanceInMeters < 500000 ? DistanceUtils.format(distanceInMeters,
                DistanceUtils.getUnit(station.getInformation())) : "";

        stationInformation.getName();
        bindDetails(stationInformation.getAddress(getContext()), StationInfoUtils.getCityState(stationInformation), distanceString);
        setDualBranding(station);
    }

    /**
     * The name uses the primary brand when its id is non-negative and the brand lookup finds it,
     * otherwise the station's own name. A remote logo is requested only for ids above 0, so id 0
     * can show a brand name with the default logo. load runs after either kind of primary logo is
     * set.
     */
    private void setDualBranding(@NonNull WsStation station) {
        int primaryBrandId = StationBrands.getPrimaryBrandId(station);

        if (primaryBrandId >= 0) {
            Brand brand = StationBrands.getBrand(primaryBrandId);

            if (brand != null) {
                if (brandNameView != null) {
                    brandNameView.setText(brand.getName());
                }
            } else {
                brandNameView.setText(station.getInformation().getName());
            }
        } else {
            brandNameView.setText(station.getInformation().getName());
        }

        if (primaryBrandId > 0) {
            int logoSize = getResources().getDimensionPixelSize(R2.dimen.station_list_logo_size);

            BrandLogo logo = new BrandLogo.Builder()
                    .brandId(primaryBrandId)
                    .style(0)
                    .width(logoSize)
                    .height(logoSize)
                    .build();

            String logoUrl = BrandLogoUrlBuilder.build(logo);
            brandLogoViews.setPrimaryLogoUrl(logoUrl, logoSize);
        } else {
            brandLogoViews.setPrimaryLogo(StationBrands.getDefaultLogo(getContext()));
        }

        brandLogoViews.load();
    }

    private void bindDetails(@NonNull String address, @NonNull String cityState, @NonNull String distance) {

        if (addressView != null) {
            addressView.setText(address);
        }

        if (cityStateView != null) {
            cityStateView.setText(cityState);
        }

        if (distanceView != null) {
            distanceView.setText(distance);
        }
    }
}
