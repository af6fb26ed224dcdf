package unnamed;

import com.google.android.gms.maps.model.CameraPosition;

/** Told where the map's camera went. */
public interface CameraMoveListener {
    void onCameraMoved(CameraPosition cameraPosition);
}
