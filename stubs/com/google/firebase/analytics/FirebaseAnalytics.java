// Stand-in for Firebase Analytics (not served by the registry): only the members the code calls.
// The app instance id is made once per install and kept in the app's preferences.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseAnalytics {
    private final SharedPreferences preferences;

    private FirebaseAnalytics(Context context) {
        preferences = context.getSharedPreferences("firebase_analytics", Context.MODE_PRIVATE);
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics(context.getApplicationContext());
    }

    public Task<String> getAppInstanceId() {
        String id = preferences.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("app_instance_id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
