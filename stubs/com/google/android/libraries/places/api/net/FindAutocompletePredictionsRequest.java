// Stand-in for the Places SDK (com.google.android.libraries.places, not served): only what the parking address search calls.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

public final class FindAutocompletePredictionsRequest {
    private final String country;
    private final String query;

    private FindAutocompletePredictionsRequest(String country, String query) {
        this.country = country;
        this.query = query;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getCountry() { return country; }

    public String getQuery() { return query; }

    public static final class Builder {
        private String country;
        private String query;

        public Builder setCountry(String country) { this.country = country; return this; }
        /**
         * The session token is dropped, unlike the SDK's request, which keeps it.
         */
        public Builder setSessionToken(AutocompleteSessionToken token) { return this; }
        public Builder setQuery(String query) { this.query = query; return this; }
        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(country, query); }
    }
}
