// Stand-in for the Localytics SDK facade (not served by any registry): only the calls the app makes.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Intent;

public final class Localytics {
    private Localytics() {
    }

    /** The SDK reads push/in-app payloads from a new intent; nothing to read without the SDK. */
    public static void onNewIntent(Activity activity, Intent intent) {
    }

    /** Sets the SDK up for the app; there is no SDK to set up. */
    public static void autoIntegrate(Application application) {
    }

    /** The listener the SDK asks before it shows a push; never asked: no push is shown without the SDK. */
    public static void setMessagingListener(MessagingListenerV2Adapter listener) {
    }

    /** The SDK shows a push campaign from a message's data; without the SDK nothing is shown. */
    public static void displayPushNotification(Bundle data) {
    }

    /** The SDK's switch for its push notifications; there are none without the SDK. */
    public static void setNotificationsDisabled(boolean disabled) {
    }
}
