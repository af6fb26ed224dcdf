/*
 * Map viewport payload: south-east and north-west corners under SECoordinate and NWCoordinate
 * keys, viewport height, width, density and a preload flag.
 */
package gbis.gbandroid.entities.requests.v2;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class RequestStationsMap extends BaseRequestPayload {

    @SerializedName("SECoordinate")
    private LatLng seCoordinate;
    @SerializedName("NWCoordinate")
    private LatLng nwCoordinate;
    private int viewportHeight;
    private int viewportWidth;
    private double viewportDensity;
    private boolean isPreload;

}
