// Stand-in for Google Play services' geofencing client (not served by the registry): only the members the code calls.
// No geofence is added through it on this host (the Play services app that would watch them is not here), so a
// removal, by ids or by the PendingIntent they were added with, has nothing to remove and completes.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class GeofencingClient {
    GeofencingClient() {
    }

    public Task<Void> removeGeofences(List<String> geofenceRequestIds) {
        return Tasks.forResult(null);
    }

    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        return Tasks.forResult(null);
    }
}
