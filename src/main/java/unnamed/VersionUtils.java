package unnamed;

import android.os.Build;

/** Checks of the device's Android version. */
public final class VersionUtils {
    private VersionUtils() {
    }

    public static boolean isLollipopOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
