/*
 * Marks the device as affected when its model name is one of a fixed set of two.
 */
package camera.quirks2;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LowEndCameraQuirk implements Quirk {
    private static final Set<String> affectedModels;

    static {
        HashSet hashSet = new HashSet();
        affectedModels = hashSet;
        hashSet.addAll(Arrays.asList("SM-A520W", "MOTOG3"));
    }

    static boolean isAffected() {
        // Upper-casing with the US locale makes the match ignore case and stay the same whatever
        // the device's default locale is.
        return affectedModels.contains(Build.MODEL.toUpperCase(Locale.US));
    }
}
