// Stand-in for Play services app indexing (not served by the registry): the views the app reports, kept while they last.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class AppIndexApi {
    private final List<Action> viewing = new ArrayList<>();

    /** A view of the action's page starts. */
    public void start(GoogleApiClient client, Action action) {
        viewing.add(action);
    }

    /** The view of the action's page ends. */
    public void end(GoogleApiClient client, Action action) {
        viewing.remove(action);
    }

    /** The pages being viewed now. */
    public List<Action> viewing() {
        return new ArrayList<>(viewing);
    }
}
