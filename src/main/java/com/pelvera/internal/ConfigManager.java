/*
 * Holds the SDK's settings as public fields with defaults, and replaces them as a whole when new
 * values arrive. setValues clones the current settings and writes each known key into the clone by
 * reflection, converting numbers and text to the field's type. It then publishes the clone as the
 * shared instance and hands the old and new settings to every registered listener. Code still
 * holding the previous instance keeps seeing the old values.
 */
package com.pelvera.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SDK's settings, with their defaults. The beacon service sends new values (see ConfigManagerHelper);
 * each change is applied to a fresh copy and the listeners get the old and the new settings.
 */
class ConfigManager implements Cloneable {
    public String configVersion = null;
    public String beaconServiceBaseUrl = "https://api.pelvera.com";
    public String beaconServiceBasePath = "/xone/v1/";
    public String defaultProximityUuid = "E2C56DB5-DFFB-48D2-B060-D0F5A71096E0";
    public String bluetoothEnabled = XoneService.DEVICE_ENABLED_DEFAULT;
    public String contentOptionsHeaderPrefix = "X-Xone-";
    public float significantChangeDefaultThreshold = 500f;
    public int maxCachedContexts = 20;
    public long exitVenueDebounceDelayMilliseconds = 30000;
    public long enterExitDelayMilliseconds = 2000;
    public long activityLifecycleDebounceWaitMilliseconds = 1000;
    public int maxTrackedEventsToRecord = 100;
    public int maxErrorEventsToRecord = 20;
    public int eventSendBufferSeconds = 30;
    public int eventSendBackgroundThresholdSeconds = 900;
    public int maximumWebRequestThreads = 4;
    public long webRequestThreadKeepAliveSeconds = 30;
    public int defaultReadTimeout = 15000;
    public int defaultConnectTimeout = 15000;
    public int turboReadTimeout = 60000;
    public int serverRadiusMaxAge = 86400;
    public int maxServerRadii = 50;
    public int regionMaxAge = 86400;
    public int provisionalRegionMaxAge = 3600;
    public int contextMaxAge = 86400;
    public int beaconSuppressTime = 86400;
    public int htmlContentMaxAge = 86400;
    public int maxMemoryVenues = 20;
    public int maxDiskVenues = 200;
    public int maxMemoryBeacons = 50;
    public int maxDiskBeacons = 500;
    public int maxHtmlMemoryCacheItems = 10;
    public int maxHtmlDiskCacheItems = 50;

    interface ConfigListener {
        void onChange(ConfigManager oldConfig, ConfigManager newConfig);
    }

    static class ConfigException extends Exception {
        ConfigException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Volatile so that the swap in setValues is visible to other threads.
     */
    private static volatile ConfigManager instance = new ConfigManager();
    /**
     * A copy-on-write set ignores duplicates and lets listeners add or remove themselves while
     * being notified.
     */
    private static final Set<ConfigListener> listeners = new CopyOnWriteArraySet<>();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    /** Sets the named settings (unknown names are skipped) and tells the listeners. */
    public void setValues(Map<String, Object> values) throws ConfigException {
        ConfigManager old = instance;
        ConfigManager updated;
        try {
            // A shallow clone is enough because every setting is a primitive or an immutable
            // String.
            updated = (ConfigManager) old.clone();
        } catch (CloneNotSupportedException e) {
            throw new ConfigException("Cannot copy settings", e);
        }
        for (Map.Entry<String, Object> value : values.entrySet()) {
            Field field;
            try {
                // getField finds only public fields, so keys are matched case-sensitively against
                // the public setting names.
                field = ConfigManager.class.getField(value.getKey());
            } catch (NoSuchFieldException e) {
                continue;
            }
            // Static fields are skipped, so only per-instance settings can change.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                // Any bad value throws before the swap below, so a partial set of changes is never
                // published.
                field.set(updated, convert(field.getType(), value.getValue()));
            } catch (IllegalAccessException | RuntimeException e) {
                throw new ConfigException("Invalid value for " + value.getKey(), e);
            }
        }
        instance = updated;
        for (ConfigListener listener : listeners) {
            listener.onChange(old, updated);
        }
    }

    private static Object convert(Class<?> type, Object value) {
        // Primitive classes never match isInstance, so every number for an int, long or float
        // field goes through conversion. A null is passed on, and field.set then fails for those
        // fields.
        if (value == null || type.isInstance(value)) return value;
        if (type == String.class) return value.toString();
        // Text is parsed as a double first and then narrowed: "30" gives 30, and 2.9 gives 2 for
        // an int field. Non-numeric text throws NumberFormatException, which setValues wraps.
        Number n = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
        if (type == int.class) return n.intValue();
        if (type == long.class) return n.longValue();
        if (type == float.class) return n.floatValue();
        return value;
    }
}
