package unnamed;

/** The older search screen's side of the location permission (written from SearchController). */
public interface SearchPermissionListener {
    boolean isMember();

    boolean hasLocationPermission();

    void requestLocationPermission();

    void showPermissionDeniedToast();

    void trackLocationPermission();
}
