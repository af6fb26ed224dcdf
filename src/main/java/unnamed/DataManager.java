package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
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
}
