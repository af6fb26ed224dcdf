/*
 * Builds the map fragment from given options and hands the ready map to the caller's own listener
 * type, wiring camera tracking first when that listener asks for it.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

/** A platform map fragment; a listener that follows the camera is told where it settles. */
public class StationMapFragment extends MapFragment {

    public static StationMapFragment newInstance(GoogleMapOptions options) {
        StationMapFragment fragment = new StationMapFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the options survive the system recreating the fragment.
        args.putParcelable("MapOptions", options);
        fragment.setArguments(args);
        return fragment;
    }

    public void getMapAsync(MapReadyListener listener) {
        super.getMapAsync(map -> {
            if (listener instanceof CameraMoveListener) {
                // Set before onMapReady runs, so the caller gets settled positions from its first
                // camera move on.
                map.setOnCameraIdleListener(() -> ((CameraMoveListener) listener).onCameraMoved(map.getCameraPosition()));
            }
            listener.onMapReady(map);
        });
    }

    public interface MapReadyListener extends OnMapReadyCallback {
    }
}
