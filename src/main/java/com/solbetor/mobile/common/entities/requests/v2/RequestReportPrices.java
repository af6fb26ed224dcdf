/*
 * Top-level request reporting prices at one station. It carries a report type code from the TYPE_
 * constants, the station id sent as SmId, a list of reported prices added one at a time, and a
 * flag sent as UsersFirstPriceReport.
 */
package com.solbetor.mobile.common.entities.requests.v2;

import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request object for reporting prices
 */
public class RequestReportPrices extends BaseRequestObject implements Serializable {
    public static final int TYPE_UNKNOWN = 1;
    public static final int TYPE_LIST = 2;
    public static final int TYPE_LIST_DIALOG = 3;
    public static final int TYPE_LIST_DETAILS_DIALOG = 5;

    public static final int TYPE_FAVORITES = 6;
    public static final int TYPE_FAVORITES_DIALOG = 7;
    public static final int TYPE_FAVORITES_DETAILS_DIALOG = 9;

    public static final int TYPE_MAP = 10;
    public static final int TYPE_MAP_DETAILS_DIALOG = 11;

    public static final int TYPE_FAVORITES_MAP = 12;
    public static final int TYPE_FAVORITES_MAP_DIALOG = 13;

    private static final long serialVersionUID = -6497474223020887939L;
    /**
     * Public and defaults to TYPE_UNKNOWN (1); setReportType accepts any int, not only the
     * constants above.
     */
    @SerializedName("ReportType")
    public int reportType = TYPE_UNKNOWN;
    @SerializedName("SmId")
    private int stationId;
    /**
     * Starts empty rather than null, and addPrice appends each entry in call order without merging
     * repeats.
     */
    @SerializedName("Prices")
    private ArrayList<ReportedPrice> prices = new ArrayList<>();

    @SerializedName("UsersFirstPriceReport")
    boolean isUsersFirstPriceReport;

    public void addPrice(ReportedPrice price) {
        prices.add(price);
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public void setUsersFirstPriceReport(boolean usersFirstPriceReport) {
        isUsersFirstPriceReport = usersFirstPriceReport;
    }

    /**
     * One reported price: product, group and price ids plus the amount, all public fields sent
     * under their SerializedName keys.
     */
    public static class ReportedPrice implements Serializable {
        private static final long serialVersionUID = 6080852028603455384L;
        @SerializedName("FuelProductId")
        public int fuelProductId;
        @SerializedName("FuelGroupId")
        public int fuelGroupId;
        @SerializedName("PriceId")
        public int priceId;
        @SerializedName("Amount")
        public double amount;
    }
}
