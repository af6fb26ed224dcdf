package camera.quirks;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;

import java.util.List;

public class CameraQuirks {

    /**
     * Built once when the class loads. The device checks are not run again for the rest of the
     * process.
     */
    @NonNull
    private static final Quirks quirkRegistry = new Quirks(
            QuirkFactory.createQuirks()
    );

    /**
     * Retrieves the quirk with class type {@code quirkClass} from this quirk registry.
     */
    public static <T extends Quirk> T getQuirk(@NonNull Class<T> quirkClass) {
        // Looks the quirk up only in the registry built at class load.
        return quirkRegistry.get(quirkClass);
    }

    @NonNull
    public static Quirks getQuirkRegistry() {
        return quirkRegistry;
    }

    /**
     * Returns a list of all quirks with class type {@code quirkClass} from this quirk registry.
     */
    @NonNull
    public static <T extends Quirk> List<T> getQuirks(@NonNull Class<T> quirkClass) {
        // Searches the same registry, so the result never changes after class load.
        return quirkRegistry.getAll(quirkClass);
    }
}
