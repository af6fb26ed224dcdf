package unnamed;

import android.Manifest;

/** old15: the permissions the older screens ask for together. */
public final class Permissions {
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Permissions() {
    }
}
