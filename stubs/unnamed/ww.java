// Stand-in for the Tremor video SDK (obfuscated class ww): no ad network here, so no ad is ever ready.
package unnamed;

import android.app.Activity;

public final class ww {
    private ww() {
    }

    /** Whether an ad is ready for the app id. */
    public static boolean a(String appId) {
        return false;
    }

    /** Shows the ad; true when shown. */
    public static boolean a(Activity activity, String appId, int type) {
        return false;
    }

    /** Asks the SDK to fetch the next ad. */
    public static void b() {
    }
}
