/*
 * Reports the device's location, physical-activity and battery-optimization permission states to
 * the server as a heartbeat. Each state is turned into its JSON string by its own helper, and the
 * three strings are posted in one JSON body. The listener's onComplete fires once whether the post
 * succeeds or fails, so the caller learns only that the request finished.
 */
package com.mirefen.roottriptracking.managers;

import com.mirefen.roottriptracking.network.rootserver.RootServer;

import org.json.JSONException;
import org.json.JSONObject;

public class TelematicsUserHeartbeatManager {
    private final RootServer rootServer;

    public TelematicsUserHeartbeatManager(RootServer rootServer) {
        this.rootServer = rootServer;
    }

    /**
     * Inverts the state, so an enabled optimization is reported as "denied" and a disabled one as
     * "authorized"; the when-in-use and unknown states report "not_determined".
     */
    private String getBatteryOptimizationJsonValue(PermissionState permissionState) {
        // A null state throws NullPointerException from the switch; default is reached only by
        // constants the cases don't list.
        switch (permissionState) {
            case ENABLED:
                return PermissionState.DISABLED.getValue();
            case DISABLED:
                return PermissionState.ENABLED.getValue();
            case ENABLED_WHEN_IN_USE:
            case NOT_DETERMINED:
            default:
                return PermissionState.NOT_DETERMINED.getValue();
        }
    }

    /**
     * The only mapping that passes all four states through unchanged, including
     * ENABLED_WHEN_IN_USE.
     */
    private String getLocationPermissionJsonValue(PermissionState permissionState) {
        switch (permissionState) {
            case ENABLED:
                return PermissionState.ENABLED.getValue();
            case ENABLED_WHEN_IN_USE:
                return PermissionState.ENABLED_WHEN_IN_USE.getValue();
            case DISABLED:
                return PermissionState.DISABLED.getValue();
            case NOT_DETERMINED:
            default:
                return PermissionState.NOT_DETERMINED.getValue();
        }
    }

    /**
     * No when-in-use level is reported for physical activity, so ENABLED_WHEN_IN_USE is sent as
     * "not_determined".
     */
    private String getPhysicalActivityPermissionJsonValue(PermissionState permissionState) {
        switch (permissionState) {
            case ENABLED:
                return PermissionState.ENABLED.getValue();
            case DISABLED:
                return PermissionState.DISABLED.getValue();
            case ENABLED_WHEN_IN_USE:
            case NOT_DETERMINED:
            default:
                return PermissionState.NOT_DETERMINED.getValue();
        }
    }

    /**
     * Any JSONException comes from building the body, before anything is posted.
     */
    public void heartbeat(PermissionState locationPermissionState, PermissionState physicalActivityPermissionState, PermissionState batteryOptimizationPermissionState, final HeartbeatCompleteListener listener) throws JSONException {
        // build the json
        JSONObject data;
        data = new JSONObject();
        data.put("location_permission", getLocationPermissionJsonValue(locationPermissionState));
        data.put("physical_activity_permission", getPhysicalActivityPermissionJsonValue(physicalActivityPermissionState));
        data.put("battery_permission", getBatteryOptimizationJsonValue(batteryOptimizationPermissionState));

        // post the json
        rootServer.postTelematicsUserHeartbeat(data, new RootServer.IPostCompletion() {
            @Override
            public void onSuccess(JSONObject responseDoc) {
                listener.onComplete();
            }

            @Override
            public void onFailure(int statusCode) {
                // The failure status is dropped, and the listener gets the same call as on
                // success.
                listener.onComplete();
            }
        });
    }

    public interface HeartbeatCompleteListener {
        void onComplete();
    }

    /**
     * Each constant carries the string sent to the server, so renaming a constant leaves the JSON
     * unchanged, while editing its string changes it.
     */
    public enum PermissionState {
        NOT_DETERMINED("not_determined"),
        DISABLED("denied"),
        ENABLED("authorized"),
        ENABLED_WHEN_IN_USE("authorized_when_in_use");

        private final String value;

        PermissionState(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
