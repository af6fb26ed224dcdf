/*
 * Shared SDK services that components such as InAppCampaignJson, ThumbnailMessageHandler and
 * UploadTypeThread receive as a constructor argument: application context, identifiers, clock,
 * profile attribute and event recording, push and in-app state, upload control and configuration
 * values. Components call through this interface instead of holding those services themselves, so
 * what each call does depends entirely on the implementation passed in.
 */
package com.localytics.androidx;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.net.Proxy;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

interface LocalyticsDelegate {

    /**
     * ThumbnailMessageHandler uses this context to obtain its LocalBroadcastManager.
     */
    Context getContext();

    Map<String, String> getIdentifiers();

    Calendar getCalendar();

    boolean isDebuggable();

    String getApiKey();

    String getUserId();

    String getInstallationId();

    Map<Integer, String> getDimensionMap();

    /**
     * Wall-clock milliseconds; InAppCampaignJson divides this by 1000 to compare against an
     * expiration in seconds, so an implementation with a fixed clock moves campaigns in or out of
     * expiry.
     */
    long getCurrentTimeMillis();

    void upload();

    void clearPendingUploads();

    void closeSession();

    void flushUploads();

    void incrementProfileAttribute(String attribute, long value, Localytics.ProfileScope scope);

    void setProfileAttribute(String attribute, String value, Localytics.ProfileScope scope);

    void recordCustomEvent(String eventName, Map<String, String> eventAttributes);

    void recordEventWithAttributes(String event, Map<String, String> attributes, long timestamp, String customerId);

    void setProfileLong(String attribute, long value, Localytics.ProfileScope scope);

    void appendProfileLongs(String attribute, long[] value, Localytics.ProfileScope scope);

    void removeProfileLong(String attribute, long value, Localytics.ProfileScope scope);

    void addProfileLongSet(String attribute, long[] value, Localytics.ProfileScope scope);

    void removeProfileLongSet(String attribute, long[] value, Localytics.ProfileScope scope);

    void setProfileAttributesArray(String attribute, String[] value, Localytics.ProfileScope scope);

    void addProfileStringSet(String attribute, String[] value, Localytics.ProfileScope scope);

    void removeProfileStrings(String attribute, String[] value, Localytics.ProfileScope scope);

    void clearProfileAttribute(String value, Localytics.ProfileScope scope);

    Bitmap getDefaultIcon();

    boolean isPushEnabled();

    /**
     * The Future-returning methods deliver values that may not be ready yet, and calling get on
     * them blocks until the implementation completes them.
     */
    Future<Boolean> getPushEnabledFuture();

    String getPushToken();

    boolean isPushRegistered();

    boolean isInAppEnabled();

    boolean isInitialized();

    boolean isInAppMessageShowing();

    boolean isSessionActive();

    void setBackgroundEnabled(boolean enabled);

    void setInstallationId(String id);

    void setCustomDimension(int key, String value);

    boolean isLoggingEnabled();

    boolean isOptedOut();

    void setOptedOut(boolean optedOut);

    List<CircularRegion> getGeofences();

    Localytics.InAppMessageDismissButtonLocation getDismissButtonLocation();

    void setPushNotificationsEnabled(boolean enabled);

    void tagScreen(String screen);

    void setReferralSource(String source);

    void setReferrerId(@NonNull String referrerId);

    void setDebuggable(boolean debuggable);

    void setCustomerName(String customerName);

    void setLocationEnabled(boolean enabled);

    void setAttributionUrl(String urlString);

    void setAppAttributes(Map<String, Object> attributes);

    Proxy getProxy();

    int getSchemaVersion();

    Future<String> getInstallationIdFuture();

    Future<Map<String, Object>> getRawAttributesFuture();
}
