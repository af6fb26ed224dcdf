package unnamed;

/** The permissions the older screens ask for together. */
public final class Permissions {
    public static final String[] LOCATION = LocationPermissions.PERMISSIONS;

    private Permissions() {
    }
}
