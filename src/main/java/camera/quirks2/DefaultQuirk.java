package camera.quirks2;

import androidx.camera.core.impl.b2_2;

/**
 * Always included in the quirk list.
 */
public class DefaultQuirk implements b2_2 {
    /**
     * Always true, so QuirkList adds this quirk on every device.
     */
    static boolean isAlwaysApplicable() {
        return true;
    }
}
