// Stand-in for the Places SDK (com.google.android.libraries.places, not served): only what the parking address search calls.
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private Places() {}

    /** A client that reaches no places service. */
    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {};
    }
}
