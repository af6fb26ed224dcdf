package unnamed;

import gbis.gbandroid.GBApplication;

/** What the web services are told about the app: its version name (from the installed package). */
public final class AppInfo {
    public static final String APP_VERSION = versionName();

    private AppInfo() {
    }

    private static String versionName() {
        try {
            GBApplication app = GBApplication.getInstance();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
