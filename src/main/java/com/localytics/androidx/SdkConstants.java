/*
 * Holds SDK-wide static values: a version string, reserved key names, debug and logging switches,
 * a device-derived default limit, an atomically updated flag, and a URL scheme prefix.
 */
package com.localytics.androidx;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

final class SdkConstants {

    @NonNull
    static String sdkVersion = "androida_6.3.9";

    /**
     * Double-brace initialization fills an anonymous HashSet subclass once, at class load.
     */
    static final Set<String> reservedKeys = new HashSet<String>() {{
        add("ll");
        add("ll_deep_link_url");
        add("ll_title");
        add("message");
        add("ll_inbox");
        add("ll_inbox_title");
        add("ll_inbox_summary");
        add("ll_expiration_date");
        add("ll_start_time");
        add("ll_sort_order");
    }};

    static boolean debugEnabled = true;

    static boolean loggingEnabled = true;

    static final int defaultLimit = DeviceUtils3.getDefaultLimit();

    private static final AtomicBoolean flagSet = new AtomicBoolean(false);

    // 1MB in Bytes
    static final long megabyte = (long) Math.pow(1024, 2);

    @NonNull
    static String getUrlPrefix() {
        return String.format("%s://", (LocalyticsConfiguration.getInstance().isUsingHttps()) ? "https" : "http");
    }

    public static boolean isFlagSet() {
        return flagSet.get();
    }

    public static void setFlagSet(boolean set) {
        SdkConstants.flagSet.set(set);
    }

}
