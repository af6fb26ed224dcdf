/*
 * Reads one boolean from the given camera info object when built and returns that stored value
 * from a(), so later changes to the source are not seen.
 */
package app.camera;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.b0_2;
import androidx.camera.core.r1_2;
import androidx.camera.core.r_2;

public class ZoomStateAdapter
implements r1_2 {
    private boolean enabled;

    ZoomStateAdapter(@NonNull b0_2 cameraInfo) {
        this.enabled = cameraInfo.B();
    }

    @NonNull
    public static r1_2 create(@NonNull r_2 cameraInfo) {
        // The cast throws ClassCastException unless the argument is a b0_2.
        return new ZoomStateAdapter((b0_2)cameraInfo);
    }

    @Override
    public boolean a() {
        return this.enabled;
    }
}
