// Stand-in for Play services location's LocationListener (the location stand-ins' package; the real client binds to
// the Play services app, absent here): told of each new fix.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
