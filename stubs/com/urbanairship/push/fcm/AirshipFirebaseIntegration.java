package com.urbanairship.push.fcm;

import android.content.Context;

/** Stand-in for Urban Airship's FCM integration (the SDK is not served): there is no Airship channel to pass the token to. */
public final class AirshipFirebaseIntegration {
    private AirshipFirebaseIntegration() {
    }

    public static void processNewToken(Context context) {
    }

    /** Hands a received message to Airship; there is no Airship to handle it. */
    public static void processMessageSync(Context context, com.google.firebase.messaging.RemoteMessage message) {
    }
}
