/*
 * Payload for a station search around a place: a coordinate, city, state, country and zip, fuel
 * and price ids, a search type and free-text terms. Text fields start as empty strings and the ids
 * as 0, so their getters return those rather than null until set; coordinate stays null until
 * setLocation runs.
 */
package gbis.gbandroid.entities.requests.v2;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RequestStationsByLocation extends BaseRequestPayload {

    /**
     * Source-retention marker, discarded at compile time; it declares no members and nothing in
     * this class applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SearchTypes {}

    /**
     * Values meant for searchType, though setSearchType stores any int without checking it against
     * these six.
     */
    public static final int NEAR_ME = 1;
    public static final int ZIP = 2;
    public static final int CITY = 3;
    public static final int POI = 4;
    public static final int AIRPORT = 5;
    public static final int TEXT = 6;

    private LatLng coordinate;
    private String city = "";
    private String state = "";
    private String country = "";
    private String zip = "";
    private int fuelId = 0;
    private int priceId = 0;
    private boolean isPreload;
    private int searchType;
    private String searchTerms = "";

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }

    /**
     * Copies latitude and longitude into a new LatLng, so later changes to the Location do not
     * affect this request; a null Location throws NullPointerException.
     */
    public void setLocation(Location coordinate) {
        this.coordinate = new LatLng(coordinate.getLatitude(),coordinate.getLongitude());
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public int getFuelId() {
        return fuelId;
    }

    public void setFuelId(int fuelId) {
        this.fuelId = fuelId;
    }

    public String getSearchTerms() {
        return searchTerms;
    }

    public void setSearchTerms(String searchTerms) {
        this.searchTerms = searchTerms;
    }
}
