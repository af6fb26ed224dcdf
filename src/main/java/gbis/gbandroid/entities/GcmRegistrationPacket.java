/*
 * Records the SDK level and app version under which a registration id was obtained. It is stored
 * as JSON through Gson and compared later to tell whether it still matches the running device and
 * app.
 */
package gbis.gbandroid.entities;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonSyntaxException;

import unnamed.GsonUtils;
import unnamed.RequestConstants;

public class GcmRegistrationPacket {
    private int sdkVersion = -1;
    private String appVersion = null;
    private String registrationId = null;

    private GcmRegistrationPacket() {
    }

    public GcmRegistrationPacket(int sdkVersion, String appVersion, String registrationId) {
        this.sdkVersion = sdkVersion;
        this.appVersion = appVersion;
        this.registrationId = registrationId;
    }

    /**
     * Builds a packet for the current SDK level and APP_VERSION and compares the two; the
     * registration id plays no part. Example: stored level 23 on a device now at 26 gives false.
     */
    public boolean isCurrentFor(Context context) {
        return this.isSameVersionAs(new GcmRegistrationPacket(context, this.registrationId));
    }

    public GcmRegistrationPacket(Context context, String registrationId) {
        this(Build.VERSION.SDK_INT, RequestConstants.APP_VERSION, registrationId);
    }

    public String getRegistrationId() {
        return this.registrationId;
    }

    public boolean isSameVersionAs(GcmRegistrationPacket other) {
        return this.sdkVersion == other.sdkVersion && this.appVersion.equals(other.appVersion);
    }

    public String toJson() {
        return GsonUtils.GSON.toJson(this);
    }

    public static GcmRegistrationPacket fromJson(String jsonString) {
        GcmRegistrationPacket packet = null;

        try {
            packet = GsonUtils.GSON.fromJson(jsonString, GcmRegistrationPacket.class);
        } catch (JsonSyntaxException e) {
        }

        // A failed or null parse gives an empty packet, with sdkVersion -1 and null strings,
        // instead of null.
        return packet == null ? new GcmRegistrationPacket() : packet;
    }
}
