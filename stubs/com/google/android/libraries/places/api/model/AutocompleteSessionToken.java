// Stand-in for the Places SDK (com.google.android.libraries.places, not served): only what the parking address search calls.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {
    private AutocompleteSessionToken() {}

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
