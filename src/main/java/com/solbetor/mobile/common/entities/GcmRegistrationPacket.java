/*
 * Records which SDK level and app version a push registration id was obtained under, and converts
 * itself to and from JSON for storage. isValid rebuilds a packet from the running device and app
 * and compares the two. A stored registration therefore counts as invalid after an OS or app
 * version change.
 */
package com.solbetor.mobile.common.entities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.json.GsonInstances;
import com.google.gson.annotations.SerializedName;

public class GcmRegistrationPacket {

    @SerializedName("sdkVersion")
    private int sdkVersion;

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("registrationId")
    private String registrationId;

    public GcmRegistrationPacket(Context context, String registrationId) {
        // The packet uses the running SDK level and the installed app version name read from
        // context.
        this(Build.VERSION.SDK_INT, installedVersionName(context), registrationId);
    }

    private static String installedVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing version name or an unknown package both fall back to the fixed version
            // string.
            return name != null ? name : "6.2.69";
        } catch (PackageManager.NameNotFoundException e) {
            return "6.2.69";
        }
    }

    public GcmRegistrationPacket(int sdkVersion, String appVersion, String registrationId) {
        this.sdkVersion = sdkVersion;
        this.appVersion = appVersion;
        this.registrationId = registrationId;
    }

    /**
     * Marks an empty packet: SDK level -1 and no version or id.
     */
    private GcmRegistrationPacket() {
        this.sdkVersion = -1;
        this.appVersion = null;
        this.registrationId = null;
    }

    public static GcmRegistrationPacket fromJson(final String json) {
        GcmRegistrationPacket packet = null;

        // Any Throwable is reported. A failed or null parse, such as from empty input, yields the
        // empty packet, so callers never get null.
        try {
            packet = GsonInstances.gson.fromJson(json, GcmRegistrationPacket.class);
        } catch (Throwable t) {
            // Report the parse failure and fall back to an empty packet.
            ServiceLocator.getInstance().getCrashReporter().logException(t);
        }

        return packet == null ? new GcmRegistrationPacket() : packet;
    }

    /**
     * Compares SDK level and app version only; the registration id is ignored.
     */
    public boolean equals(GcmRegistrationPacket other) {
        return this.sdkVersion == other.sdkVersion && this.appVersion.equals(other.appVersion);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public boolean isValid(Context context) {
        GcmRegistrationPacket runtimePacket = new GcmRegistrationPacket(context, registrationId);
        return equals(runtimePacket);
    }

    /**
     * Serializes the three fields under the keys given by their SerializedName annotations.
     */
    public String toJson() {
        return GsonInstances.gson.toJson(this);
    }
}
