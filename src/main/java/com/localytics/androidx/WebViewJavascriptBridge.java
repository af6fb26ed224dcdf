/*
 * Connects a campaign's WebView page to native code and builds the JavaScript that the native side
 * loads into that page. The JavascriptInterface methods mostly log a warning and forward to the
 * WebViewActionHandler; their shorter overloads fill in defaults. The read methods return JSON
 * strings taken from the data provider and the campaign. getBridgeScript embeds a config object
 * built by the same JSON builders and defines `localytics.tagEvent`, which the video tracking
 * script calls, so the bridge script must run in the page first. Gesture insets are measured once
 * in the constructor, and the campaign configuration set later changes both inset reporting and
 * the video threshold.
 */
package com.localytics.androidx;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowInsets;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bridge per campaign WebView. Most public methods carry JavascriptInterface and can be called
 * from page script; getCampaignJson and getCreativeJson are public but not exposed to script, and
 * the package-private methods build scripts and config for the native side.
 */
@Instrumented
public final class WebViewJavascriptBridge {
    /**
     * Receives every forwarded write, prompt and navigation call; close is the only one here that
     * is moved onto the main thread first.
     */
    private final WebViewActionHandler actionHandler;
    /**
     * Supplies the context, the dimension map and the identifier map, read again on each call, so
     * script sees current values rather than values from construction time.
     */
    private final LocalyticsDelegate dataProvider;
    /**
     * May be null: getCampaignJson substitutes defaults for it, and the instanceof checks
     * elsewhere are false for null, so those branches are skipped.
     */
    private final WebViewCampaign campaign;
    /**
     * Starts empty and is filled only by the constructor. getSystemGestureInsets may overwrite
     * "top" with 0, and that change persists for every later call.
     */
    private JSONObject gestureInsets = new JSONObject();
    /**
     * Null until setCampaignConfiguration is called; while it is null, the video threshold is 70
     * and insets are treated as full screen.
     */
    private WebViewCampaignConfiguration campaignConfiguration = null;
    private LiveLogReporter logger;

    WebViewJavascriptBridge(
            final WebViewActionHandler actionHandler,
            final LocalyticsDelegate dataProvider,
            final WebViewCampaign campaign,
            final Window window,
            @NonNull LiveLogReporter logger) {

        this.actionHandler = actionHandler;
        this.dataProvider = dataProvider;
        this.campaign = campaign;
        this.logger = logger;

        // Requires a window and an API level above P, plus either an in-app campaign whose display
        // mode is "full" or any inbox campaign. Because && binds tighter than ||, an inbox
        // campaign qualifies whatever its mode but still needs the window and API check. Example:
        // an in-app campaign in mode "banner" gives false.
        boolean isFullScreen = window != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.P &&
                (campaign instanceof InAppCampaign && "full".equals(((InAppCampaign) campaign).getDisplayMode()) ||
                        campaign instanceof InboxCampaign);
        // Leaves gestureInsets as an empty object, so getSystemGestureInsets returns "{}" on this
        // path.
        if (!isFullScreen) {
            return;
        }

        // Root insets are null while the decor view is not attached; in that case insets stay
        // empty and no error is logged.
        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets != null) {
            try {
                // Read the system gesture insets reflectively
                Method getSystemGestureInsets = windowInsets.getClass().getDeclaredMethod("getSystemGestureInsets");
                // The returned object is expected to expose int fields left, bottom, top and
                // right, which are looked up by name below; a failed lookup goes to the catch.
                Object gestureInsets = getSystemGestureInsets.invoke(windowInsets);

                Class gestureInsetsClass = gestureInsets.getClass();
                // Keys are written in the order left, bottom, top, right, so a failure partway
                // leaves the earlier keys set (for example only "left").
                this.gestureInsets.put("left", gestureInsetsClass.getDeclaredField("left").getInt(gestureInsets));
                Field bottomField = gestureInsetsClass.getDeclaredField("bottom");
                bottomField.getInt(gestureInsets);
                this.gestureInsets.put("bottom", bottomField.getInt(gestureInsets));
                Field topField = gestureInsetsClass.getDeclaredField("top");
                topField.getInt(gestureInsets);
                this.gestureInsets.put("top", topField.getInt(gestureInsets));
                Field rightField = gestureInsetsClass.getDeclaredField("right");
                rightField.getInt(gestureInsets);
                this.gestureInsets.put("right", rightField.getInt(gestureInsets));
            } catch (Throwable e) {
                logger.logException(Logger.LogLevel.WARN, "Caught an exception trying to determine gesture insets", e);
            }
        }
    }

    @JavascriptInterface
    public void addProfileAttributesToSet(final String attrName, final String values) {
        // Like the other two-argument profile overloads, this fills in the application scope
        // before delegating.
        this.addProfileAttributesToSet(attrName, values, Localytics.ProfileScope.APPLICATION.getScope());
    }

    @JavascriptInterface
    public void addProfileAttributesToSet(final String attrName, final String values, final String scope) {
        // Each forwarder logs at WARN and then calls the handler directly on the thread that
        // invoked it, which for JavascriptInterface calls is the WebView's background bridge
        // thread, not the main thread.
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeAddProfileAttributesToSet is being called");
        actionHandler.addProfileAttributesToSet(attrName, values, scope);
    }

    /**
     * Builds the object that getBridgeScript copies onto the page. Event attributes appear twice:
     * at the top level as "attributes" and inside "campaign" as "eventAttributes". If JSON
     * building fails, "{}" is returned so the script still receives a valid object literal.
     */
    private String buildConfigJson() {
        try {
            final JSONObject configObj = new JSONObject();

            JSONObject identifiers = buildIdentifiersJson();
            configObj.put("identifiers", identifiers);

            JSONObject customDimensions = buildCustomDimensionsJson();
            configObj.put("customDimensions", customDimensions);

            JSONObject attributes = buildEventAttributesJson();
            configObj.put("attributes", attributes);

            configObj.put("campaign", getCampaignJson());
            configObj.put("creative", getCreativeJson());

            configObj.put("libraryVersion", Localytics.getLibraryVersion());
            // Stored as the string "true", not a boolean, so page code that compares it strictly
            // must compare against the string.
            configObj.put("mobileWalletAvailable", "true");

            return configObj.toString();
        } catch (JSONException e1) {
            logger.logException(Logger.LogLevel.ERROR, "Failed to create JSON config object for javascript bridge", e1);
        }

        return "{}";
    }

    @NonNull
    private JSONObject buildCustomDimensionsJson() {
        // Returned even after a failure, holding whatever slots were written before it.
        final JSONObject customDimensions = new JSONObject();

        try {
            Map<Integer, String> dimensionMap = dataProvider.getDimensionMap();
            // Writes slots 0 to 19 as keys c0 to c19. Example: a map of {3: "gold"} puts c3 =
            // "gold"; the other slots pass the null returned by get.
            for (int i = 0; i < 20; i++) {
                // The inner catch stops one failed put from skipping the remaining slots; the
                // outer catch covers a failure in getDimensionMap itself.
                try {
                    final String key = "c" + i;
                    customDimensions.put(key, dimensionMap.get(i));
                } catch (JSONException e) {
                    logger.logException(Logger.LogLevel.ERROR, "[JS] getCustomDimensions exception", e);
                }
            }
        } catch (Exception e) {
            logger.logException(Logger.LogLevel.ERROR, "[JS] getCustomDimensions exception", e);
        }

        return customDimensions;
    }

    @JavascriptInterface
    public void decrementProfileAttribute(final String attrName, final String values) {
        this.decrementProfileAttribute(attrName, values, Localytics.ProfileScope.APPLICATION.getScope());
    }

    @JavascriptInterface
    public void decrementProfileAttribute(final String attrName, final String values, final String scope) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeDecrementProfileAttribute is being called");
        actionHandler.decrementProfileAttribute(attrName, values, scope);
    }

    @JavascriptInterface
    public void deeplinkToNotificationSettings() {
        // With no argument, null params are passed to the handler.
        this.deeplinkToNotificationSettings(null);
    }

    @JavascriptInterface
    public void deeplinkToNotificationSettings(final String params) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: deeplinkToNotificationSettings is being called");
        // The true flag selects the notification-settings target; deeplinkToSettings passes false
        // to the same handler method.
        actionHandler.deeplinkToSettings(params, true);
    }

    @JavascriptInterface
    public void deeplinkToSettings() {
        this.deeplinkToSettings(null);
    }

    @JavascriptInterface
    public void deeplinkToSettings(final String params) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: deeplinkToSettings is being called");
        actionHandler.deeplinkToSettings(params, false);
    }

    @JavascriptInterface
    public void deleteProfileAttribute(final String attrName) {
        this.deleteProfileAttribute(attrName, Localytics.ProfileScope.APPLICATION.getScope());
    }

    @JavascriptInterface
    public void deleteProfileAttribute(final String attrName, final String scope) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeDeleteProfileAttribute is being called");
        actionHandler.deleteProfileAttribute(attrName, scope);
    }

    @NonNull
    private JSONObject buildEventAttributesJson() {
        final JSONObject eventAttr = new JSONObject();
        try {
            // Only in-app campaigns contribute attributes; inbox or null campaigns give an empty
            // object.
            if (campaign instanceof InAppCampaign) {
                Map<String, String> attributes = ((InAppCampaign) campaign).getAttributes();
                for (final Map.Entry<String, String> entry : attributes.entrySet()) {
                    eventAttr.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            logger.logException(Logger.LogLevel.ERROR, "[JS] convertAttributes exception", e);
        }

        return eventAttr;
    }

    @JavascriptInterface
    public void incrementProfileAttribute(final String attrName, final String values) {
        this.incrementProfileAttribute(attrName, values, Localytics.ProfileScope.APPLICATION.getScope());
    }

    @JavascriptInterface
    public void incrementProfileAttribute(final String attrName, final String values, final String scope) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeIncrementProfileAttribute is being called");
        actionHandler.incrementProfileAttribute(attrName, values, scope);
    }

    /**
     * Example: with no configuration, the tracking script fires once playback passes 70 percent.
     * The value is read when the script string is built, so setCampaignConfiguration must come
     * before getVideoTrackingScript to have any effect.
     */
    private float getVideoEngagementPercent() {
        if (this.campaignConfiguration != null) {
            return this.campaignConfiguration.getVideoEngagementPercent();
        } else {
            return 70;
        }
    }

    @NonNull
    private JSONObject buildIdentifiersJson() {
        final JSONObject convertedMap = new JSONObject();
        try {
            // Copies the string-keyed map from getCustomDimensions entry by entry; if it fails
            // partway, the entries already copied are kept.
            Map<String, String> customDimensions = dataProvider.getCustomDimensions();
            for (final Map.Entry<String, String> entry : customDimensions.entrySet()) {
                convertedMap.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            logger.logException(Logger.LogLevel.ERROR, "[JS] getIdentifiers exception", e);
        }

        return convertedMap;
    }

    @NonNull
    public JSONObject getCampaignJson() {
        final JSONObject campaignJson = new JSONObject();
        try {
            // The ID is sent as a string; with a null campaign the fields become "0" and "".
            campaignJson.put("campaignId", String.valueOf(campaign == null ? 0 : campaign.getCampaignId()));
            campaignJson.put("name", campaign == null ? "" : campaign.getName());

            // Only in-app campaigns add an event name and the same attributes that
            // buildEventAttributesJson returns.
            if (campaign instanceof InAppCampaign) {
                InAppCampaign inAppCampaign = (InAppCampaign) campaign;
                campaignJson.put("eventName", inAppCampaign.getEventName());
                campaignJson.put("eventAttributes", buildEventAttributesJson());
            }
        } catch (JSONException e) {
            logger.logException(Logger.LogLevel.ERROR, "[JS] getCampaign exception", e);
        }

        return campaignJson;
    }

    @NonNull
    public JSONObject getCreativeJson() {
        // Always empty, so the config's "creative" key is always {}.
        return new JSONObject();
    }

    @JavascriptInterface
    public void promptForLocationAlwaysPermissions() {
        this.promptForLocationAlwaysPermissions(null);
    }

    @JavascriptInterface
    public void promptForLocationAlwaysPermissions(final String nativePromptArgs) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativePromptForLocationAlwaysPermissions is being called");
        actionHandler.promptForLocationAlwaysPermissions(nativePromptArgs);
    }

    @JavascriptInterface
    @Deprecated
    public void promptForLocationPermissions() {
        this.promptForLocationPermissions(null);
    }

    @JavascriptInterface
    @Deprecated
    public void promptForLocationPermissions(final String nativePromptArgs) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativePromptForLocationPermissions is being called");
        // The deprecated overload calls the same handler method as
        // promptForLocationAlwaysPermissions.
        actionHandler.promptForLocationAlwaysPermissions(nativePromptArgs);
    }

    @JavascriptInterface
    public void promptForLocationWhenInUsePermissions() {
        this.promptForLocationWhenInUsePermissions(null);
    }

    @JavascriptInterface
    public void promptForLocationWhenInUsePermissions(final String nativePromptArgs) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativePromptForLocationWhenInUsePermissions is being called");
        actionHandler.promptForLocationWhenInUsePermissions(nativePromptArgs);
    }

    @JavascriptInterface
    public void promptForNotificationPermissions() {
        this.promptForNotificationPermissions(null);
    }

    @JavascriptInterface
    public void promptForNotificationPermissions(final String nativePromptArgs) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativePromptForNotificationPermissions is being called");
        actionHandler.promptForNotificationPermissions(nativePromptArgs);
    }

    @JavascriptInterface
    public void removeProfileAttributesFromSet(final String attrName, final String values) {
        this.removeProfileAttributesFromSet(attrName, values, Localytics.ProfileScope.APPLICATION.getScope());
    }

    @JavascriptInterface
    public void removeProfileAttributesFromSet(final String attrName, final String values, final String scope) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeRemoveProfileAttributesFromSet is being called");
        actionHandler.removeProfileAttributesFromSet(attrName, values, scope);
    }

    @JavascriptInterface
    public void setProfileAttribute(final String attrName, final String values) {
        this.setProfileAttribute(attrName, values, Localytics.ProfileScope.APPLICATION.getScope());
    }

    @JavascriptInterface
    public void setProfileAttribute(final String attrName, final String values, final String scope) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetProfileAttribute is being called");
        actionHandler.setProfileAttribute(attrName, values, scope);
    }

    @JavascriptInterface
    public void tagClickEvent() {
        this.tagClickEvent(null);
    }

    @JavascriptInterface
    public void tagClickEvent(final String attributes) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeTagClickEvent is being called");
        actionHandler.tagClickEvent(attributes);
    }

    @JavascriptInterface
    public void setOptedOut(final boolean optedOut) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetOptedOut is being called");
        // Passes null for the clear-data argument where the two-argument overload passes the
        // caller's boolean, so the handler's parameter must accept null.
        actionHandler.setOptedOut(optedOut, null);
    }

    @JavascriptInterface
    public void setOptedOut(final boolean optedOut, final boolean clearCustomerData) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetOptedOut is being called");
        actionHandler.setOptedOut(optedOut, clearCustomerData);
    }

    @JavascriptInterface
    public void setPrivacyOptedOut(final boolean optedOut) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetPrivacyOptedOut is being called");
        // Same null-versus-boolean split as setOptedOut.
        actionHandler.setPrivacyOptedOut(optedOut, null);
    }

    @JavascriptInterface
    public void setPrivacyOptedOut(final boolean optedOut, final boolean clearCustomerData) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetPrivacyOptedOut is being called");
        actionHandler.setPrivacyOptedOut(optedOut, clearCustomerData);
    }

    @JavascriptInterface
    public void tagEventV2(final String event) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeTagEvent is being called");
        // With no customer value, the string "0" is sent.
        actionHandler.tagEvent(event, null, "0");
    }

    @JavascriptInterface
    public void tagEventV2(final String event, final String attributes) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeTagEvent is being called");
        actionHandler.tagEvent(event, attributes, "0");
    }

    @JavascriptInterface
    public void tagEventV2(final String event, final String attributes, final long customerValueIncrease) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeTagEvent is being called");
        // The long is rendered in decimal, so 250 arrives at the handler as "250".
        actionHandler.tagEvent(event, attributes, Long.toString(customerValueIncrease));
    }

    @JavascriptInterface
    public void close() {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeClose is being called");
        // Posts to the main looper, so close runs later on the UI thread rather than on the bridge
        // thread that called it; the caller returns before the close happens.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                actionHandler.close();
            }
        });
    }

    @JavascriptInterface
    public void navigate(String url) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: navigate is being called");
        // The bridge script's window.open override calls this with any URL that is not empty.
        actionHandler.openUrl(url);
    }

    @JavascriptInterface
    public void nativeTagEvent(String event, String attributes, String customerValueIncrease) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeTagEvent is being called");
        // Receives the JSON.stringify output from the bridge script's tagEvent. Example:
        // tagEvent('Buy', {a: 1}, 5) arrives here as "Buy", "{\"a\":1}" and "5".
        actionHandler.tagEvent(event, attributes, customerValueIncrease);
    }

    @JavascriptInterface
    public void downloadWalletPass(String url) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: downloadWalletPass is being called with param: " + url);
        actionHandler.openUrl(url);
    }

    @JavascriptInterface
    public boolean getNotificationAuthorizationStatus() {
        // Checks the current setting on each call, so script sees changes made since the page
        // loaded.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(dataProvider.getContext());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    @JavascriptInterface
    public boolean getLocationAuthorizationStatus() {
        Context context = dataProvider.getContext();
        // True only when the helper returns 1. getLocationBackgroundAuthorizationStatus uses the
        // same helper and checks for 2, so at most one of the two is true for a given status.
        final int authorizationStatus = DeviceUtils3.getAuthorizationStatus(context);
        return authorizationStatus == 1;
    }

    @JavascriptInterface
    public boolean getLocationBackgroundAuthorizationStatus() {
        Context context = dataProvider.getContext();
        final int authorizationStatus = DeviceUtils3.getAuthorizationStatus(context);
        return authorizationStatus == 2;
    }

    @JavascriptInterface
    public String getLibraryVersion() {
        return Localytics.getLibraryVersion();
    }

    @JavascriptInterface

    public void setCustomDimension(long dimension, String value) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetCustomDimension is being called");
        // The dimension index is passed through as a long, with no range check here.
        actionHandler.setCustomDimension(dimension, value);
    }

    @JavascriptInterface
    public String getCustomDimension(int dimension) {
        // A direct lookup in the same map that getCustomDimensions reads; an index not in the map
        // gives null.
        return dataProvider.getDimensionMap().get(dimension);
    }

    @JavascriptInterface
    public String getCustomDimensions() {
        // Rebuilt on every call, so a dimension set through setCustomDimension can be seen here,
        // unlike the copy in the config snapshot taken when the bridge script was built.
        return buildCustomDimensionsJson().toString();
    }

    @JavascriptInterface
    public String getEventAttributes() {
        return buildEventAttributesJson().toString();
    }

    @JavascriptInterface
    public String getCampaign() {
        return getCampaignJson().toString();
    }

    @JavascriptInterface
    public String getIdentifier(String key) {
        // A single key lookup in the map that getIdentifiers serializes in full.
        return dataProvider.getCustomDimensions().get(key);
    }

    @JavascriptInterface
    public String getIdentifiers() {
        return buildIdentifiersJson().toString();
    }

    @JavascriptInterface
    public void setCustomerFullName(String fullName) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetCustomerFullName is being called");
        actionHandler.setCustomerFullName(fullName);
    }

    @JavascriptInterface
    public void setCustomerEmail(String email) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetCustomerEmail is being called");
        actionHandler.setCustomerEmail(email);
    }

    @JavascriptInterface
    public void setCustomerFirstName(String firstName) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetCustomerFirstName is being called");
        actionHandler.setCustomerFirstName(firstName);
    }

    @JavascriptInterface
    public void setCustomerLastName(String lastName) {
        logger.logMessage(Logger.LogLevel.WARN, "[JavaScriptClient]: nativeSetCustomerLastName is being called");
        actionHandler.setCustomerLastName(lastName);
    }

    @JavascriptInterface
    public String getSystemGestureInsets() {
        // At P or below, the constructor stored nothing, so this returns "{}".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // False for inbox campaigns. Otherwise true when there is no configuration, when the
            // configuration is not an InAppConfiguration, or when the InAppConfiguration reports
            // full screen. Example: an in-app campaign whose InAppConfiguration is not full screen
            // has its top inset zeroed.
            boolean isFullScreen = !(campaign instanceof InboxCampaign) &&
                    (this.campaignConfiguration == null ||
                    !(this.campaignConfiguration instanceof InAppConfiguration) ||
                    ((InAppConfiguration) this.campaignConfiguration).isFullScreen());
            if(!isFullScreen){
                // Inbox and non-full-screen in-app campaigns report no top inset
                try {
                    // Overwrites the shared field, so "top" stays 0 for later calls and appears as
                    // 0 even if the constructor never set it.
                    this.gestureInsets.put("top", 0);
                } catch (JSONException e) {
                    logger.logException(Logger.LogLevel.WARN, "Failed to update gesture inset for display", e);
                }
            }
        }
        // Returns JSON text with up to four int keys, for example
        // {"left":0,"bottom":48,"top":0,"right":0}.
        return this.gestureInsets.toString();
    }

    /**
     * Returns a javascript: URL that must run before the video tracking script, because it defines
     * localytics.tagEvent; the config embedded in it is a snapshot taken when this method is
     * called.
     */
    String getBridgeScript() {
        // %s receives the config JSON as the argument of a function called immediately, so the
        // JSON text becomes an object literal. The local assign helper copies its own keys onto
        // localytics. tagEvent stringifies the attributes and value for nativeTagEvent,
        // window.open sends URLs that are not empty to navigate, and exitFullscreen tries the
        // standard, webkit and moz methods on the first video, or on the document if there is no
        // video.
        return String.format("javascript:(function(config) {" +
                "  console.log(Object.keys(config));" +
                "  function assign(target, ...arguments) {" +
                "    if (target === null || target === undefined) {" +
                "      throw new TypeError(\'Cannot convert undefined or null to object\');" +
                "    }" +
                "    var to = Object(target);" +
                "    for (var index = 0; index < arguments.length; index++) {" +
                "      var nextSource = arguments[index];" +
                "      if (nextSource !== null && nextSource !== undefined) {" +
                "        for (var nextKey in nextSource) {" +
                "          if (Object.prototype.hasOwnProperty.call(nextSource, nextKey)) {" +
                "            to[nextKey] = nextSource[nextKey];" +
                "          }" +
                "        }" +
                "      }" +
                "    }" +
                "    return to;" +
                "  }" +
                "  assign(localytics, config);" +
                "  localytics.tagEvent = function(event, attributes, customerValueIncrease) {" +
                "     localytics.nativeTagEvent(event, JSON.stringify(attributes), JSON.stringify(customerValueIncrease));" +
                "  };" +
                "  window.open = function(url) {" +
                "     if (url) {" +
                "       localytics.navigate(url);" +
                "     }" +
                "  };" +
                "  localytics.exitFullscreen = function() {" +
                "     var video = document.getElementsByTagName(\'video\')[0] || document;" +
                "     if (typeof(video.exitFullscreen) !== \"undefined\") {" +
                "        video.exitFullscreen();" +
                "     } else if (typeof(video.webkitExitFullscreen) !== \"undefined\") {" +
                "       video.webkitExitFullscreen();" +
                "     } else if (typeof(video.mozExitFullScreen)  !== \"undefined\") {" +
                "       video.mozExitFullScreen();" +
                "     }" +
                "  };" +
                "    console.log(\'js loaded\');" +
                "})(%s)", buildConfigJson());
    }

    /**
     * Tags the engagement event only once per page, through the isEngaged flag. It relies on
     * localytics.tagEvent from the bridge script and on getCampaign for the campaign ID.
     */
    String getVideoTrackingScript() {
        // The threshold float is concatenated directly into the script, so a default of 70 appears
        // as "70.0". The script does nothing if the page has no video element.
        return "javascript:(function(){" +
                "  var video = document.getElementsByTagName(\'video\')[0];" +
                "  var isEngaged = false;" +
                "  if ( video !== undefined ) {" +
                "    video.load();" +
                "    video.play();" +
                "    video.addEventListener(\'timeupdate\', function() {" +
                "      var percent = this.currentTime / this.duration * 100;" +
                "      if (percent > " + getVideoEngagementPercent() + " && !isEngaged) {" +
                "        isEngaged = true;" +
                "        var attributes = {" +
                "          \'Campaign ID\': JSON.parse(localytics.getCampaign()).campaignId," +
                "          \'Percentage Watched\': (this.currentTime / this.duration * 100)," +
                "          \'Video Length\': this.duration," +
                "          \'Video Source\': this.currentSrc," +
                "        };" +
                "        localytics.tagEvent(\'Localytics Video Played\', attributes);" +
                "      }" +
                "    });" +
                "  }" +
                "})()";
    }

    String getViewportScript(float width, float height) {
        // Locale.US keeps "." as the decimal separator, because a comma-decimal locale would
        // corrupt the viewport content. %f prints six decimals, so a width of 360 becomes
        // "360.000000". The script updates an existing viewport meta tag or appends a new one to
        // the head.
        return String.format(Locale.US, "javascript:(function(){var myCustomViewport = 'width=%f, height=%f, user-scalable=no, minimum-scale=.25, maximum-scale=1';var viewportElement = document.querySelector('meta[name=viewport]');if (viewportElement) {viewportElement.setAttribute('content', myCustomViewport);} else {viewportElement = document.createElement('meta');viewportElement.name = 'viewport';viewportElement.content = myCustomViewport;document.getElementsByTagName('head')[0].appendChild(viewportElement);}})()", width, height);
    }

    /**
     * Affects only later calls to getSystemGestureInsets and getVideoTrackingScript; insets
     * already measured by the constructor are not recomputed.
     */
    void setCampaignConfiguration(WebViewCampaignConfiguration campaignConfiguration) {
        this.campaignConfiguration = campaignConfiguration;
    }
}
