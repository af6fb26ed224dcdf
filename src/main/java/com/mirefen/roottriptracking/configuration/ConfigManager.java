/*
 * Fetches remote configuration from the root server and stores it in ConfigSharedPreferences,
 * which callers read through getConfig. loadConfigIfNeeded requests only when the last stored
 * update is older than three hours, and any load needs an access token. The response arrives in a
 * callback that applies a 200 or 304 body and then runs the caller's onLoaded. Change listeners
 * are wrapped as preference listeners and tracked so unregisterAll can remove each one.
 */
package com.mirefen.roottriptracking.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import com.mirefen.roottriptracking.RootTripTracking;
import com.mirefen.roottriptracking.network.rootserver.Response;
import com.mirefen.roottriptracking.network.rootserver.RootServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ConfigManager {
    private final ConfigSharedPreferences configSharedPreferences;
    private final RootServer rootServer;
    /**
     * Holds the wrappers created by registerChangeListener, so unregisterAll can hand the store
     * the same instances it registered.
     */
    private final List<OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    static final long MIN_TIME_BETWEEN_CONFIG_UPDATES = 1000 * 60 * 60 * 3; // 3 hours

    public ConfigManager(Context context) {
        configSharedPreferences = new ConfigSharedPreferences(context);
        rootServer = new RootServer(context, configSharedPreferences);
    }

    private void applyConfigResponse(Response response) {
        int statusCode = response.statusCode;
        // Any other status leaves the stored config and its timestamp as they were, so the next
        // loadConfigIfNeeded call tries again.
        if (statusCode == 200 || statusCode == 304) {
            JSONObject jsonResponse = response.response;
            if (jsonResponse != null) {
                configSharedPreferences.populateConfig(jsonResponse);
            }
        }
    }

    private void notifyChangeListener(
            IConfigChangeListener changeListener,
            SharedPreferences sharedPreferences,
            String key
    ) {
        // The changed key is not passed on; the listener gets the whole store on every change.
        changeListener.onChange(configSharedPreferences);
    }

    private void doLoadConfigRequest(Runnable onLoaded) {
        // The response is applied in the callback, after this method has returned; onLoaded runs
        // after it.
        rootServer.getConfig((response) -> {
            applyConfigResponse(response);
            onLoaded.run();
        });
    }

    private boolean loadConfig(Runnable onLoaded) {
        // Without an access token no request is made and onLoaded never runs, so callers must rely
        // on the false result instead.
        if (RootTripTracking.getInstance().hasAccessToken()) {
            doLoadConfigRequest(onLoaded);
            return true;
        }
        return false;
    }

    public void forceLoadConfig() {
        loadConfig(() -> {});
    }

    public IConfigStore getConfig() {
        return configSharedPreferences;
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public void loadConfigIfNeeded() {
        loadConfigIfNeeded(() -> {});
    }

    /**
     * With no recorded update the stored time is 0, so the first call always loads. Returns
     * whether a request went out; onLoaded runs once its response has been handled.
     */
    public boolean loadConfigIfNeeded(Runnable onLoaded) {
        long lastConfigUpdateTime = configSharedPreferences.lastTimeConfigUpdated();
        // Example: a last update at 1,000,000 ms with now at 8,200,000 gives 7,200,000, which is
        // not above 10,800,000, so nothing loads.
        if (System.currentTimeMillis() - lastConfigUpdateTime > MIN_TIME_BETWEEN_CONFIG_UPDATES) {
            return loadConfig(onLoaded);
        }
        return false;
    }

    public synchronized void registerChangeListener(final IConfigChangeListener changeListener) {
        OnSharedPreferenceChangeListener listener = (sharedPreferences, key) -> notifyChangeListener(
                changeListener,
                sharedPreferences,
                key
        );
        listeners.add(listener);
        configSharedPreferences.registerChangeListener(listener);
    }

    public synchronized void unregisterAll() {
        for (OnSharedPreferenceChangeListener listener : listeners) {
            configSharedPreferences.unregisterListener(listener);
        }
        listeners.clear();
    }
}
