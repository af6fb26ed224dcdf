/*
 * A camera quirk whose check always returns false, so QuirkFactory never registers it.
 */
package camera.quirks;

import androidx.camera.core.impl.Quirk;

public class ReturnFalseQuirk implements Quirk {

    static boolean isApplicable() {
        return false;
    }
}
