package camera.quirks2;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.b2_2;
import androidx.camera.core.impl.c2_2;

public class CameraQuirks {

    /**
     * Built once when the class loads, so the device checks are not run again later.
     */
    @NonNull
    private static final c2_2 quirks = new c2_2(QuirkList.getQuirks());

    public static <T extends b2_2> T getQuirk(@NonNull Class<T> cls) {
        return quirks.b(cls);
    }
}
