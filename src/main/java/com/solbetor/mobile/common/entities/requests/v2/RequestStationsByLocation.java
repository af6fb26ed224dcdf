/*
 * Carries the parameters of a station search. These are a searchType code from the constants
 * below, text fields for city, state, zip, country and search terms, and a point coordinate. A
 * route is given as start and end points plus a polyline string, alongside a fuel id and a preload
 * flag. Text fields start as empty strings, while the coordinate, route and polyline fields start
 * as null. toString prints every field.
 */
package com.solbetor.mobile.common.entities.requests.v2;

import com.solbetor.mobile.common.entities.GPSLocation;
import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Request object for stations by location
 */
public class RequestStationsByLocation extends BaseRequestPayload {
    /**
     * Codes 1 to 8 for searchType; setSearchType takes any int, and the default 0 matches none of
     * them.
     */
    public static final int NEAR_ME = 1;
    public static final int ZIP = 2;
    public static final int CITY = 3;
    public static final int POI = 4;
    public static final int AIRPORT = 5;
    public static final int TEXT = 6;
    public static final int SAR = 7;
    public static final int POLYLINE = 8;

    /**
     * Only setCountry keeps the empty-string default on null input; the other string setters store
     * null as given.
     */
    private String city = "";
    private String state = "";
    private int searchType;
    private boolean isPreload;
    private LatLng coordinate;
    private String country = "";
    private String zip = "";
    private int fuelId = 0;
    /**
     * No method here changes priceId from 0, and it appears only in toString.
     */
    private int priceId = 0;
    private String searchTerms = "";
    private LatLng routeStartCoordinate;
    private LatLng routeEndCoordinate;
    private String polyline;

    /**
     * Accessors and Mutators
     */

    public String getCity() {
        return city;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    public String getCountry() {
        return country;
    }

    /**
     * getFuelType and setFuelType read and write the fuelId field.
     */
    public int getFuelType() {
        return fuelId;
    }

    public String getPolyline() {
        return polyline;
    }

    public LatLng getRouteEndCoordinate() {
        return routeEndCoordinate;
    }

    public LatLng getRouteStartCoordinate() {
        return routeStartCoordinate;
    }

    public String getSearchTerms() {
        return searchTerms;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Copies latitude and longitude into a new LatLng; a null argument throws
     * NullPointerException.
     */
    public void setCoordinate(GPSLocation coordinate) {
        this.coordinate = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
    }

    public void setCountry(String country) {
        // Maps null to an empty string, so setCountry(null) followed by getCountry() returns an
        // empty string.
        this.country = country == null ? "" : country;
    }

    public void setFuelType(int id) {
        this.fuelId = id;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }

    public void setPreload(boolean isPreload) {
        this.isPreload = isPreload;
    }

    /**
     * Route endpoints are stored as given, unlike setCoordinate, which converts from a
     * GPSLocation.
     */
    public void setRouteEndCoordinate(LatLng routeEndCoordinate) {
        this.routeEndCoordinate = routeEndCoordinate;
    }

    public void setRouteStartCoordinate(LatLng routeStartCoordinate) {
        this.routeStartCoordinate = routeStartCoordinate;
    }

    public void setSearchTerms(String searchTerms) {
        this.searchTerms = searchTerms;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public String toString() {
        // Includes every field, among them priceId, which has no getter; null coordinates and
        // polyline print as null.
        return "RequestStationsByLocation{" +
                "city='" + city + '\'' +
                ", state='" + state + '\'' +
                ", searchType=" + searchType +
                ", isPreload=" + isPreload +
                ", coordinate=" + coordinate +
                ", country='" + country + '\'' +
                ", zip='" + zip + '\'' +
                ", fuelId=" + fuelId +
                ", priceId=" + priceId +
                ", searchTerms='" + searchTerms + '\'' +
                ", startCoords='" + routeStartCoordinate + '\'' +
                ", endCoords='" + routeEndCoordinate + '\'' +
                ", polyline='" + polyline + '\'' +
                '}';
    }

    /**
     * Annotated interface for types for search.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchTypes {
    }
}
