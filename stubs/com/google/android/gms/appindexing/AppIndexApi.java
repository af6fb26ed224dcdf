// Stand-in for Play services app indexing (not served by the registry): the views the app reports go to Google's index,
// which no machine here has; nothing is kept.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {
    /** A view of the action's page starts. */
    public void start(GoogleApiClient client, Action action) {
    }

    /** The view of the action's page ends. */
    public void end(GoogleApiClient client, Action action) {
    }
}
