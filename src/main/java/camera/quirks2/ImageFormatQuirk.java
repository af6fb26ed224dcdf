package camera.quirks2;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.Quirk;

/** Devices whose captured image format depends on a capture option (see ImageCompatibility). */
public interface ImageFormatQuirk extends Quirk {
    boolean matches(Config.Option<?> option);
}
