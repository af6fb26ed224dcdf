package unnamed;

/** What the home challenges pager asks of its screen for the location the challenges need. */
public interface ChallengesPagerNavigator {
    void openLocationSettings();

    void requestLocationPermission();

    void trackLocationPermission();

    boolean isLocationAvailable();

    boolean canUseLocation();

    boolean needsRationale();

    boolean hasLocationPermission();
}
