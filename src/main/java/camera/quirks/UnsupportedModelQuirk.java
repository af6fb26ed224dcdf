/*
 * A camera quirk that applies when the device model, upper-cased, exactly matches one of the two
 * listed model strings.
 */
package camera.quirks;

import androidx.camera.core.impl.Quirk;

import java.util.Arrays;
import java.util.List;

public class UnsupportedModelQuirk implements Quirk {

    private static final List<String> unsupportedModels = Arrays.asList("SM-N9208", "SM-G920V");

    static boolean isApplicable() {
        // Upper-casing first lets lower-case reports such as "sm-g920v" match the upper-case list
        // entries.
        final String modelName = android.os.Build.MODEL.toUpperCase();
        return unsupportedModels.contains(modelName);
    }
}
