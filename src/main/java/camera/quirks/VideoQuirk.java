package camera.quirks;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.b0_2;

/**
 * A device quirk that is checked against a pair of video settings.
 */
public interface VideoQuirk extends Quirk {

    /**
     * Returns whether the given combination is supported.
     */
    boolean isSupported(@NonNull b0_2 videoSpec, @NonNull androidx.camera.video.x_2 videoCapabilities);

    /**
     * Returns {@code false} unless overridden.
     */
    default boolean isEnabled() {
        // Implementers that do not override this stay disabled. isSupported is declared separately
        // from this flag.
        return false;
    }
}
