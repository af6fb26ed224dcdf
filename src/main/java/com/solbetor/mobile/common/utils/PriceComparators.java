package com.solbetor.mobile.common.utils;

import com.solbetor.mobile.common.SortOrdered;
import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsFuelProduct;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Orderings of fuel products and prices.
 */
public final class PriceComparators {
    private PriceComparators() {
    }

    /** The fuel log's total price row: a typed price, its grouping dropped, to two decimals ("1,250.5" -> "1250.50"); blank is 0. */
    public static String formatPrice(String value, java.util.Locale locale) {
        String digits = value.replace(",", "").trim();
        return String.format(locale, "%.2f", digits.isEmpty() ? java.math.BigDecimal.ZERO : new java.math.BigDecimal(digits));
    }

    /** Ascending server sort order. */
    public static class SortOrderComparator implements Comparator<SortOrdered> {
        @Override
        public int compare(SortOrdered a, SortOrdered b) {
            return Integer.compare(a.getSortOrder(), b.getSortOrder());
        }
    }

    /** Prices of a product by price type (credit before cash). */
    public static class PriceComparator implements Comparator<WsPrice> {
        @Override
        public int compare(WsPrice a, WsPrice b) {
            return Integer.compare(a.getPriceTypeId(), b.getPriceTypeId());
        }
    }

    /** The optional (non-primary) fuel products the server's mappings define, which any station may report. */
    public static final class OptionalFuels {
        private OptionalFuels() {
        }

        public static List<WsFuelProduct> getFuelProducts(WsStation station) {
            List<WsFuelProduct> optional = new ArrayList<>();
            AppComponent locator = ServiceLocator.getInstance();
            if (locator != null) {
                // stations: the graph's accessor has no binding behind it (null): the stored mappings stand for it then
                com.solbetor.mobile.common.di.MappingsManager mappings = locator.getMappingsManager() != null ? locator.getMappingsManager()
                        : new com.solbetor.mobile.station.di.StoredMappings(locator.getDataManagerDelegate());
                for (WsFuelProduct product : mappings.getFuelProductsMap().values()) {
                    if (!product.isPrimary()) {
                        optional.add(product);
                    }
                }
            }
            return optional;
        }
    }

    // stations (report prices): how a reported price compares with the station's posted one
    /** The posted price against the reported value, both to the cent: 0 when they match. */
    public static int compare(WsPrice price, double reported) {
        return Double.compare(MathUtils.round(price.getValue(), 2), MathUtils.round(reported, 2));
    }

    /** Metres from the station beyond which a report is too far away to be taken from it (a mile). */
    public static final double TOO_FAR_METERS = 1609.344;

    /** The location is known and more than TOO_FAR_METERS from the station's coordinates. */
    public static boolean isTooFar(WsStation station, com.solbetor.mobile.common.entities.GPSLocation location) {
        if (location == null || location == com.solbetor.mobile.common.managers.LocationManager2.UNAVAILABLE_LOCATION || station.getInfo() == null) {
            return false;
        }
        float[] result = new float[1];
        android.location.Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                station.getInfo().getLatitude(), station.getInfo().getLongitude(), result);
        return result[0] > TOO_FAR_METERS;
    }

    /** 1 when the reported value is above the posted price's valid range, -1 when below, 0 when within it or no range is posted. */
    public static int validate(WsStation station, int fuelProductId, int priceTypeId, double value) {
        WsFuelProduct product = station.getFuelProduct(fuelProductId);
        WsPrice price = product == null ? null : product.getPrice(priceTypeId);
        if (price == null || price.getMaxValidPrice() <= 0) return 0;
        if (value > price.getMaxValidPrice()) return 1;
        return value < price.getMinValidPrice() ? -1 : 0;
    }
}
