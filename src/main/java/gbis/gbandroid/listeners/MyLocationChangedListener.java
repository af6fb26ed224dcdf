/*
 * Callback interface through which a changed Location is passed to implementers.
 */
package gbis.gbandroid.listeners;

import android.location.Location;

public interface MyLocationChangedListener {
    void onMyLocationChanged(Location loc);
}
