/*
 * A quirk whose applicability check returns true, so QuirkList always adds it.
 */
package camera.quirks2;

import androidx.camera.core.impl.Quirk;

public class DefaultQuirk implements Quirk {
    static boolean isAlwaysApplicable() {
        return true;
    }
}
