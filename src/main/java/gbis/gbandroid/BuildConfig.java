package gbis.gbandroid;

/**
 * The app's build constants (the build tool writes this class; here it is written from the manifest). The grocery SDK's
 * entry (`app.sdk.LoyaltySdkManager`) reads them by reflection: the app's id, version name and code, and the app name it
 * reports to the grocery platform (the app's `app_name`).
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "gbis.gbandroid";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String SWIFTLY_SDK_APP_NAME = "Fuel Finder";

    private BuildConfig() {
    }
}
