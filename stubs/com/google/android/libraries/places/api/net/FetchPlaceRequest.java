// Stand-in for the Places SDK (com.google.android.libraries.places, not served): only what the parking address search calls.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import java.util.List;

public final class FetchPlaceRequest {
    private final String placeId;

    private FetchPlaceRequest(String placeId) {
        this.placeId = placeId;
    }

    /**
     * The field list is dropped and setSessionToken keeps nothing, unlike the SDK's request, which
     * holds both.
     */
    public static Builder builder(String placeId, List<Place.Field> fields) {
        return new Builder(placeId);
    }

    public String getPlaceId() { return placeId; }

    public static final class Builder {
        private final String placeId;

        private Builder(String placeId) { this.placeId = placeId; }
        public Builder setSessionToken(AutocompleteSessionToken token) { return this; }
        public FetchPlaceRequest build() { return new FetchPlaceRequest(placeId); }
    }
}
