package unnamed;

/** A screen that searches around the user: whether its location may be used, and asking for it. */
public interface LocationCallbacks {
    boolean isLocationServiceEnabled();

    boolean hasLocationPermission();

    boolean canUseLocation();

    boolean shouldShowLocationRationale();

    void requestLocationPermission();

    void requestLocationSettings();

    void showPermissionDeniedMessage();
}
