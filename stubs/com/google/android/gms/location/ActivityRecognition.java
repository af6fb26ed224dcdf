// Stand-in for Google Play services (not served by the registry): only the members the code calls.
package com.google.android.gms.location;

import android.content.Context;

public class ActivityRecognition {
    public static final com.google.android.gms.common.api.Api<com.google.android.gms.common.api.Api.ApiOptions.NoOptions> API =
            LocationApiClient.api("ActivityRecognition.API");

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient();
    }
}
