// Stand-in for the Places SDK (com.google.android.libraries.places, not served): only what the parking address search calls.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

public abstract class FetchPlaceResponse {
    public abstract Place getPlace();
}
