package camera.quirks2;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

/**
 * Missing from the first commit, which names no affected model: the set is empty until one is known.
 */
public class TorchQuirk implements Quirk {
    private static final Set<String> affectedModels = Collections.emptySet();

    static boolean isAffected() {
        return affectedModels.contains(Build.MODEL.toUpperCase(Locale.US));
    }
}
