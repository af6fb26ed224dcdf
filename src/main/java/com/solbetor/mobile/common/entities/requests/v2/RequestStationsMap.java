/*
 * Request payload that sends a map viewport to the server. The northwest and southeast corner
 * coordinates bound the visible area, and the pixel width, height and density describe the screen
 * the map is drawn on. Gson serializes the two corners under "NWCoordinate" and "SECoordinate".
 * The other fields have no @SerializedName, so their JSON keys come from the Gson naming policy.
 */
package com.solbetor.mobile.common.entities.requests.v2;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class RequestStationsMap extends BaseRequestPayload {

    @SerializedName("NWCoordinate")
    private LatLng nwCoordinate;
    @SerializedName("SECoordinate")
    private LatLng seCoordinate;
    private double viewportDensity;
    private int viewportWidth;
    private int viewportHeight;

    public LatLng getNwCoordinate() {
        return nwCoordinate;
    }

    public LatLng getSeCoordinate() {
        return seCoordinate;
    }

    public double getViewportDensity() {
        return viewportDensity;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public boolean isPreload() {
        return isPreload;
    }

    public void setNwCoordinate(LatLng nwCoordinate) {
        this.nwCoordinate = nwCoordinate;
    }

    public void setPreload(boolean preload) {
        isPreload = preload;
    }

    public void setSeCoordinate(LatLng seCoordinate) {
        this.seCoordinate = seCoordinate;
    }

    public void setViewportDensity(double viewportDensity) {
        this.viewportDensity = viewportDensity;
    }

    public void setViewportHeight(int viewportHeight) {
        this.viewportHeight = viewportHeight;
    }

    public void setViewportWidth(int viewportWidth) {
        this.viewportWidth = viewportWidth;
    }

    /**
     * Declared after the accessors but serialized like any other field. It is read and written
     * only through isPreload and setPreload.
     */
    private boolean isPreload;

}
