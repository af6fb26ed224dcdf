package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's shared preferences, as the React Native modules keep their settings in them. */
public final class SharedPrefsProvider {
    private SharedPrefsProvider() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
