package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.solbetor.mobile.common.entities.StationBrand;
import com.solbetor.mobile.common.entities.StationBrandType;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;

import gbis.gbandroid.R;

/** A station's pins and logo on a map, and what its analytics say of it. */
public final class StationBrands {
    private StationBrands() {
    }

    public static BitmapDescriptor getPrimaryMarkerIcon(Context context) {
        return BitmapDescriptorFactory.fromResource(R.drawable.stations_map_pin_primary);
    }

    public static BitmapDescriptor getSecondaryMarkerIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.stations_map_pin_secondary);
    }

    /** The picked venue's pin until its logo is in. */
    public static BitmapDescriptor getSelectedMarkerIcon() {
        return BitmapDescriptorFactory.fromResource(R.drawable.stations_map_pin_primary);
    }

    public static Drawable getDefaultLogo(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.np_gas_buddy_station_placeholder);
    }

    /** The fuel brand's id, "0" without one. */
    public static String getAnalyticsBrand(WsStation station) {
        if (station.getBrandings() != null) {
            for (StationBrand brand : station.getBrandings()) {
                if (brand.getBrandType() == StationBrandType.FUEL) return String.valueOf(brand.getBrandId());
            }
        }
        return "0";
    }

    /** The lowest price of the search's fuel type, "0" without one. */
    public static String getAnalyticsPrice(WsStation station, int fuelType) {
        WsPrice price = station.getLowestPrice(fuelType);
        return price == null ? "0" : String.valueOf(price.getValue());
    }

    /** The station's feature ids, comma-separated. */
    public static String getAnalyticsFeatures(WsStation station) {
        return station.getFeatureIds() == null ? "" : TextUtils.join(",", station.getFeatureIds());
    }
}
