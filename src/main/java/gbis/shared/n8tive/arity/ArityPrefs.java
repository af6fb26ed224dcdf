package gbis.shared.n8tive.arity;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import prefs.SharedPrefsProvider;

public class ArityPrefs {
    /**
     * The context is not read. The result comes only from the shared ArityDriveManager and is true
     * only when the user is both opted in and enabled.
     */
    public static boolean isSdkEnabled(Context context) {
       return (ArityDriveManager.getSharedInstance().isOptedIn() && ArityDriveManager.getSharedInstance().isEnabled());
    }

    /**
     * Remove user info from arity prefs
     * @param ctx
     */
    public static void clearUserInfo(Context ctx) {
        SharedPreferences.Editor editor = SharedPrefsProvider.getPreferences(ctx).edit();
        // These keys must match the ones written in saveUserInfo and read in getUserInfo.
        editor.remove("ArityUser_UserID");
        editor.remove("ArityUser_DeviceID");
        editor.remove("ArityUser_OrgID");
        // apply() updates the in-memory prefs at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * Return a ReadableMap or null of user info saved in prefs
     *
     * @param ctx
     * @return
     */
    public static ReadableMap getUserInfo(Context ctx) {
        SharedPreferences preferences = SharedPrefsProvider.getPreferences(ctx);
        String userID = preferences.getString("ArityUser_UserID", "");
        String deviceID = preferences.getString("ArityUser_DeviceID", "");
        String orgID = preferences.getString("ArityUser_OrgID", "");

        // An empty string counts as absent. A map is returned only when all three values are
        // non-empty; otherwise the result is null.
        if(!userID.equals("") && !deviceID.equals("") && !orgID.equals("")) {
            WritableMap map = Arguments.createMap();
            map.putString("userId", userID);
            map.putString("deviceId", deviceID);
            map.putString("orgId", orgID);
            return map;
        }
        return null;

    }

    /**
     * Store a boolean info in shared SharedPreferences
     *
     * @param context
     * @param value
     */
    public static void setShouldStart(Context context, Boolean value) {
        SharedPreferences.Editor editor = SharedPrefsProvider.getPreferences(context).edit();
        // The key is written here but not read in this class.
        editor.putBoolean("AritySDKShouldStart", value);
        editor.apply();
    }

    /**
     * Save user info to arity prefs
     * @param ctx
     * @param userID
     * @param deviceID
     * @param orgID
     */
    public static void saveUserInfo(Context ctx, String userID, String deviceID, String orgID) {
        SharedPreferences.Editor editor = SharedPrefsProvider.getPreferences(ctx).edit();
        editor.putString("ArityUser_UserID", userID);
        editor.putString("ArityUser_DeviceID", deviceID);
        editor.putString("ArityUser_OrgID", orgID);
        editor.apply();
    }

}
