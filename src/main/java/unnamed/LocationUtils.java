package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.utils.SettingsNavigator;

/** Location helpers (written from the old query base, which sends where a location came from). */
public final class LocationUtils {
    private LocationUtils() {
    }

    /** 1 for a GPS fix, 2 for a network one, 0 for any other source (cached, fused, unknown). */
    public static int getLocationType(Location location) {
        if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) return 1;
        return LocationManager.NETWORK_PROVIDER.equals(location.getProvider()) ? 2 : 0;
    }

    /** Win tab: the precise or the approximate location permission is granted. */
    public static boolean hasLocationPermission(Context context) {
        return PermissionUtils.hasLocationPermission(context);
    }

    /** The permission is missing and the app has not asked for it yet. */
    public static boolean shouldRequestPermission(DataManagerDelegate settings, Activity activity) {
        return !hasLocationPermission(activity) && !settings.isLocationPermissionRequested();
    }

    /** Asking again would show the system's dialog: never asked, or refused without "don't ask again". */
    public static boolean canRequestLocationPermission(Activity activity) {
        return !App.getInstance().getDataManager().isLocationPermissionRequested()
                || activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device's location is switched on. */
    public static boolean isEnabled(Context context) {
        return SettingsNavigator.isLocationEnabled(context);
    }

    /** The location may be used: the permission is granted and the location switched on. */
    public static boolean canUse(DataManagerDelegate settings, Context context) {
        return hasLocationPermission(context) && SettingsNavigator.isLocationEnabled(context);
    }

    /** The location permission's row tapped on a screen (tracked as that screen's tap when it is a source). */
    public static void track(Activity activity, String uiSource) {
        App.getInstance().getAnalytics().trackClick(activity instanceof AnalyticsSource ? (AnalyticsSource) activity : null, uiSource);
    }
}
