package unnamed;

/**
 * The view that knows the screen's permission state (the home button asks it before searching): whether the
 * permissions are granted, whether they were asked for already, whether a rationale should be shown, and asks for them.
 */
public interface PermissionsChecker {
    boolean arePermissionsGranted();

    boolean hasRequestedPermissions();

    boolean shouldShowRationale();

    void requestPermissions();
}
