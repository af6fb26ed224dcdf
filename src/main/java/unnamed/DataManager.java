package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.solbetor.mobile.common.entities.PrizeDraw;
import com.solbetor.mobile.common.entities.responses.v2.WsInitialStrings;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The older screens' data manager: the app's data preferences (the ones PreferencesDataManager keeps). */
@Singleton
public class DataManager {
    private final SharedPreferences prefs;

    @Inject
    public DataManager(Context context) {
        prefs = context.getSharedPreferences("data_manager", Context.MODE_PRIVATE);
    }

    /** The listener hears every change of these preferences until it is unregistered. */
    public void register(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregister(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** Whether the older main screen's debug tool is on (the debug tools' home screen switch). */
    public boolean isDebugMode() {
        return App.getInstance().getDataManager().isHomeScreenDebugEnabled();
    }

    /** The broadcast kept for the main screen (the last push broadcast), or null. */
    public com.solbetor.mobile.common.entities.Broadcast getActiveBroadcast() {
        return App.getInstance().getDataManager().getBroadcast();
    }

    /** The beacon scan's timings the init reply gave (the older settings' key), or null when none came. */
    public gbis.gbandroid.entities.responses.v2.WsBeaconsConfiguration getBeaconsConfiguration() {
        String json = prefs.getString("beaconsConfiguration", null);
        return json == null ? null : new Gson().fromJson(json, gbis.gbandroid.entities.responses.v2.WsBeaconsConfiguration.class);
    }

    /** The beacon UUIDs to watch the init reply gave (the older settings' key), or null when none came. */
    public java.util.ArrayList<String> getBeaconUuids() {
        String json = prefs.getString("beaconsUuids", null);
        return json == null ? null : new Gson().fromJson(json, new com.google.gson.reflect.TypeToken<java.util.ArrayList<String>>() {}.getType());
    }

    /** The beacon detector scans only while there are UUIDs to watch. */
    public boolean isBeaconDetectionEnabled() {
        java.util.ArrayList<String> uuids = getBeaconUuids();
        return uuids != null && !uuids.isEmpty();
    }

    /** Whether a member is signed in (the session's flag). */
    public boolean isLoggedIn() {
        return prefs.getBoolean("signed_in", false);
    }

    /** The prize draw the win-gas screen loaded last (kept by its presenter), or null. */
    public PrizeDraw getCurrentPrize() {
        String json = prefs.getString("current_prize", null);
        return json == null ? null : new Gson().fromJson(json, PrizeDraw.class);
    }

    public void setCurrentPrize(PrizeDraw prize) {
        prefs.edit().putString("current_prize", new Gson().toJson(prize)).apply();
    }

    /** The member signed in (the session's member name), or null. */
    public String getSessionMemberId() {
        return prefs.getString("member_id", null);
    }

    /** The initial strings the older data manager kept (pref "initial_strings"), or null when none or unreadable. */
    public WsInitialStrings getInitialStrings() {
        String json = prefs.getString("initial_strings", null);
        try {
            return json == null || json.isEmpty() ? null : new Gson().fromJson(json, WsInitialStrings.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
