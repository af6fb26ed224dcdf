package com.urbanairship.push.fcm;

import android.content.Context;

/** Stand-in for Urban Airship's FCM integration (the SDK is not served): there is no Airship channel to pass the token to. */
public final class AirshipFirebaseIntegration {
    private AirshipFirebaseIntegration() {
    }

    public static void processNewToken(Context context) {
    }
}
