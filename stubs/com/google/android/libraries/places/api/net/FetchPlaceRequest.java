// Stand-in for the Places SDK (com.google.android.libraries.places, not served): only what the parking address search calls.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import java.util.List;

public final class FetchPlaceRequest {
    private FetchPlaceRequest() {}

    public static Builder builder(String placeId, List<Place.Field> fields) {
        return new Builder();
    }

    public static final class Builder {
        public Builder setSessionToken(AutocompleteSessionToken token) { return this; }
        public FetchPlaceRequest build() { return new FetchPlaceRequest(); }
    }
}
