/*
 * Read-only beacon timing values parsed by Gson; the field initializers supply the values kept
 * when a key is missing from the JSON or when an instance is built directly, as
 * WsBeaconsConfiguration does.
 */
package gbis.gbandroid.entities.responses.v2;

import com.google.gson.annotations.SerializedName;

public class WsBeaconActiveInactiveTime {

    @SerializedName("BackgroundActiveTime")
    private int backgroundActiveTime = 500;

    @SerializedName("BackgroundDelayTime")
    private int backgroundDelayTime = 30000;

    @SerializedName("ForegroundActiveTime")
    private int foregroundActiveTime = 500;

    @SerializedName("ForegroundDelayTime")
    private int foregroundDelayTime = 2000;

    public final int getBackgroundActiveTime() {
        return backgroundActiveTime;
    }

    public final int getBackgroundDelayTime() {
        return backgroundDelayTime;
    }

    public final int getForegroundActiveTime() {
        return foregroundActiveTime;
    }

    public final int getForegroundDelayTime() {
        return foregroundDelayTime;
    }
}
