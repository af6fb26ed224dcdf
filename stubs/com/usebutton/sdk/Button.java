// Stand-in for the Button SDK's com.usebutton.sdk.Button (not served by any registry): keeps the app id,
// the user identifier and the context it was configured with; links open in the device browser.
package com.usebutton.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.usebutton.sdk.browser.BrowserConfig;
import com.usebutton.sdk.browser.OnBrowserOpenedListener;
import com.usebutton.sdk.purchasepath.PurchasePathExtension;

public final class Button {
    private static Context context;
    private static String applicationId;
    private static final Debug DEBUG = new Debug();
    private static final User USER = new User();
    private static final PurchasePathExtension PURCHASE_PATH = new PurchasePathExtension();

    private Button() {
    }

    public interface OnConfigureListener {
        void onComplete(Throwable error);
    }

    public static final class Debug {
        private boolean loggingEnabled;

        public void setLoggingEnabled(boolean enabled) { loggingEnabled = enabled; }

        public boolean isLoggingEnabled() { return loggingEnabled; }
    }

    public static final class User {
        private String identifier;

        public void setIdentifier(String identifier) { this.identifier = identifier; }

        public String getIdentifier() { return identifier; }
    }

    public static void configure(Context context, String applicationId, OnConfigureListener listener) {
        if (applicationId == null || applicationId.isEmpty()) {
            listener.onComplete(new IllegalArgumentException("Button application id is empty"));
            return;
        }
        Button.context = context.getApplicationContext();
        Button.applicationId = applicationId;
        listener.onComplete(null);
    }

    public static String getApplicationId() { return applicationId; }

    public static void clearAllData() { USER.identifier = null; }

    public static Debug debug() { return DEBUG; }

    public static User user() { return USER; }

    public static PurchasePathExtension purchasePath() { return PURCHASE_PATH; }

    public static void openURL(String url, BrowserConfig config, OnBrowserOpenedListener listener) {
        listener.onBrowserOpened(open(context, url));
    }

    /** Opens the url in the device browser; the error when that can't be done, else null. */
    public static Throwable open(Context context, String url) {
        if (context == null) return new IllegalStateException("Button SDK is not configured");
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return null;
        } catch (RuntimeException e) {
            return e;
        }
    }

    /** What the featured-apps buttons hear of an ad unit's offer: an action, or none. */
    public interface ActionListener {
        void onAction(com.usebutton.sdk.models.AppAction action);

        void onNoAction();
    }

    /** The older SDK's instance for the featured-apps buttons. */
    public static Button getButton(Context context) {
        return new Button();
    }

    /** The ad unit's offer for the context; this stand-in has none to give. */
    public void getAction(String adUnit, ButtonContext context, ActionListener listener) {
        listener.onNoAction();
    }
}
