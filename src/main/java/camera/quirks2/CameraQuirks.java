/*
 * Holds the device quirks found once, when the class loads, and lets callers fetch one by its
 * class.
 */
package camera.quirks2;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;

public class CameraQuirks {

    @NonNull
    private static final Quirks quirks = new Quirks(QuirkList.getQuirks());

    public static <T extends Quirk> T getQuirk(@NonNull Class<T> cls) {
        return quirks.get(cls);
    }
}
