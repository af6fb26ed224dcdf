// Stand-in for Play services app indexing (not served by the registry; the older station list uses it): the API a
// GoogleApiClient is built with, connecting at once as the location stand-in's does, and the index of what the user views.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.LocationApiClient;

public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> API = LocationApiClient.api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
