package unnamed;

import android.content.Context;

/** The installed app's facts the older screens show. */
public final class AppUtils {
    private AppUtils() {
    }

    /** The installed package's version name ("" when the package can't be read). */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
