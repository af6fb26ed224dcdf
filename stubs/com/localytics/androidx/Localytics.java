// Stand-in for the Localytics marketing SDK's facade (the SDK's core is not in the tree, the published SDK is not served): only the calls the app makes.
package com.localytics.androidx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The marketing SDK's public names: its version and the options the app passes, and the calls the app's React Native
 * analytics module makes (logging, events, screens, the customer and the profile). The SDK's core (its session, event
 * store and uploads) is not in the tree and the published SDK is not served: this stand-in keeps the customer id and
 * the custom dimensions, and shows each event, screen and profile change in the SDK's log while logging is on.
 */
public final class Localytics {
    static final String LIBRARY_VERSION = "androidx_6.3.0";

    private static volatile boolean loggingEnabled;
    private static volatile String customerId;
    private static final Map<Integer, String> dimensions = new ConcurrentHashMap<>();

    private Localytics() {
    }

    /** Whose profile an attribute belongs to: this app's, or the organization's across its apps. */
    public enum ProfileScope { APPLICATION, ORGANIZATION }

    /** Where an in-app message puts its close button. */
    public enum InAppMessageDismissButtonLocation { LEFT, RIGHT }

    public static String getLibraryVersion() {
        return LIBRARY_VERSION;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void tagEvent(String event) {
        tagEvent(event, null);
    }

    /** An event, with the customer and the custom dimensions set when it was tagged. */
    public static void tagEvent(String event, Map<String, String> attributes) {
        log("Tagged event " + event + " " + (attributes == null ? "{}" : attributes)
                + " customer " + customerId + " dimensions " + dimensions);
    }

    public static void tagScreen(String screen) {
        log("Tagged screen " + screen);
    }

    /** The customer who logged in (the app passes no customer object, only the id) becomes the current one. */
    public static void tagCustomerLoggedIn(Object customer, String customerId, Map<String, String> attributes) {
        setCustomerId(customerId);
        tagEvent("Customer Logged In", attributes);
    }

    public static void tagCustomerLoggedOut(Map<String, String> attributes) {
        tagEvent("Customer Logged Out", attributes);
        setCustomerId(null);
    }

    public static void tagCustomerRegistered(Object customer, String customerId, Map<String, String> attributes) {
        setCustomerId(customerId);
        tagEvent("Customer Registered", attributes);
    }

    public static void setCustomDimension(int dimension, String value) {
        if (value == null) dimensions.remove(dimension);
        else dimensions.put(dimension, value);
    }

    public static String getCustomDimension(int dimension) {
        return dimensions.get(dimension);
    }

    public static void setCustomerId(String id) {
        customerId = id;
    }

    public static String getCustomerId() {
        return customerId;
    }

    public static void setProfileAttribute(String attribute, String value) {
        log("Profile attribute " + attribute + " = " + value);
    }

    public static void setProfileAttribute(String attribute, long value) {
        log("Profile attribute " + attribute + " = " + value);
    }

    public static void deleteProfileAttribute(String attribute) {
        log("Profile attribute " + attribute + " deleted");
    }

    private static void log(String message) {
        if (loggingEnabled) Logger.getInstance().log(Logger.LogLevel.DEBUG, message);
    }
}
