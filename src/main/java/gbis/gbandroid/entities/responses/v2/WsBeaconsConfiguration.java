/*
 * Wraps the beacon timing block of a configuration response.
 */
package gbis.gbandroid.entities.responses.v2;

import com.google.gson.annotations.SerializedName;

public class WsBeaconsConfiguration {

    @SerializedName("BeaconActiveInactiveTime")
    private WsBeaconActiveInactiveTime beaconActiveInactiveTime;

    private static final int BACKGROUND_ACTIVE_TIME = 500;
    private static final int BACKGROUND_DELAY_TIME = 30000;
    private static final int FOREGROUND_ACTIVE_TIME = 500;
    private static final int FOREGROUND_DELAY_TIME = 2000;

    /**
     * Never returns null: a missing block yields a new default instance on each call, which is not
     * stored, so repeated calls then return distinct objects with equal values.
     */
    public final WsBeaconActiveInactiveTime getBeaconActiveInactiveTime() {
        return beaconActiveInactiveTime == null ? new WsBeaconActiveInactiveTime() : beaconActiveInactiveTime;
    }
}
