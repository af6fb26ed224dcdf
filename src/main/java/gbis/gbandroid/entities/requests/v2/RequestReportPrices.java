package gbis.gbandroid.entities.requests.v2;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.requests.BaseRequestObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Top-level body, not a payload: prices go out as a bare list under Prices, the station under
 * SmId.
 */
public class RequestReportPrices extends BaseRequestObject implements Serializable {

    private static final long serialVersionUID = -6497474223020887939L;

    @SerializedName("Prices")
    private ArrayList<ReportedPrice> prices; // not wrapped in a class; just a list
    @SerializedName("ReportType")
    public int reportType = 1;
    @SerializedName("SmId")
    private int stationId;

    /** unknown report type, the default */
    public static final int TYPE_UNKNOWN = 1;

    /** for price reporting from list */
    public static final int TYPE_LIST = 2;

    /** for price reporting in dialog from list */
    public static final int TYPE_LIST_DIALOG = 3;

    /** for price reporting in dialog from favourites */
    public static final int TYPE_FAVOURITES_DIALOG = 7;

    /** for price reporting in details dialog from map view */
    public static final int TYPE_MAP_DETAILS_DIALOG = 11;

    /** for price reporting in details dialog from favourites */
    public static final int TYPE_FAVOURTIES_DETAILS_DIALOG = 9;

    /** for price reporting in details dialog from list */
    public static final int TYPE_LIST_DETAILS_DIALOG = 5;

    /** for reports coming from favourites */
    public static final int TYPE_FAVOURITES = 6;

    /** for reports coming from the map view */
    public static final int TYPE_MAP = 10;

    /** for reports coming from favourites in map view */
    public static final int TYPE_FAVOURITES_MAP = 12;

    /** for reports coming from a dialog for favourites in map view */
    public static final int TYPE_FAVOURITES_MAP_DIALOG = 13;

    public RequestReportPrices() {
        prices = new ArrayList<ReportedPrice>();
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    /**
     * Prices are appended in call order; duplicates are kept.
     */
    public void addPrice(ReportedPrice price) {
        prices.add(price);
    }

    /**
     * One reported price: the amount plus the fuel group, fuel product and price ids.
     */
    public static class ReportedPrice implements Serializable {

        private static final long serialVersionUID = 6080852028603455384L;

        @SerializedName("Amount")
        public double amount;
        @SerializedName("FuelGroupId")
        public int fuelGroupId;
        @SerializedName("FuelProductId")
        public int fuelProductId;
        @SerializedName("PriceId")
        public int priceId;
    }
}
