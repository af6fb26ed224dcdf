// Stand-in for the Localytics SDK facade (not served by any registry): only the calls the app makes.
package com.localytics.android;

import android.app.Activity;
import android.content.Intent;

public final class Localytics {
    private Localytics() {
    }

    /** The SDK reads push/in-app payloads from a new intent; nothing to read without the SDK. */
    public static void onNewIntent(Activity activity, Intent intent) {
    }
}
