/*
 * Matches the running device's brand and model against a set that holds one Samsung pair, and
 * reports a fixed orientation offset of 1.
 */
package camera.quirks2;

import android.os.Build;
import android.util.Pair;

import androidx.camera.core.impl.Quirk;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class SamsungModelQuirk implements Quirk {
    private static final Set<Pair<String, String>> quirkDevices = new HashSet(Collections.singletonList(Pair.create("SAMSUNG", "SM-G981U1")));

    static boolean matchesDevice() {
        String brand = Build.BRAND;
        Locale locale = Locale.US;
        // Brand and model are both upper-cased with the US locale, so the pair must match in both
        // fields, ignoring case.
        return quirkDevices.contains(Pair.create(brand.toUpperCase(locale), Build.MODEL.toUpperCase(locale)));
    }

    public int getOrientationOffset() {
        return 1;
    }
}
