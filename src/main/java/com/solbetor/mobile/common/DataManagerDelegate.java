package com.solbetor.mobile.common;

/**
 * The app's stored session and settings as the web services read them (written by the data part,
 * which was blocked on it; the shared part owns it).
 */
public interface DataManagerDelegate {
    /** Host (and port) of the v2/v3 web services, e.g. "api.example.com". */
    String getApiHost();

    String getAuthId();

    String getMemberId();

    boolean isLoggedIn();

    /** The distance unit setting ("km", "miles"), or the given default. */
    String getDistanceUnit(String defaultValue);

    /** While on, queries answer with the fake responses chosen in the debug chooser. */
    boolean isFakeServerEnabled();

    void setFakeServerEnabled(boolean enabled);

    boolean useProductionDomain();
}
