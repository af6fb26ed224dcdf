package unnamed;

import com.solbetor.mobile.common.entities.ErrorType;

/**
 * the older win tab (WinController) as its presenter sees it: the challenge list's spinner, its error
 * container, the location state and requests, and the screens it opens.
 */
public interface WinView extends RefreshableView {
    void showTab(int position);

    void refreshNavigator();

    void runOnUiThread(Runnable runnable);

    void scrollToTop();

    void showToast(String message);

    void showError(ErrorType errorType);

    void showError(ErrorType errorType, boolean hasAtLeastTwoChallenges);

    void hideError();

    boolean isLocationEnabled();

    boolean hasLocationPermission();

    boolean canUseLocation();

    boolean shouldRequestPermission();

    void requestLocationPermission();

    void openLocationSettings();

    boolean canRequestLocationPermission();

    void openAchievements();

    void openRegistration();

    void requestEnableLocation();

    void startActivityRouter();

    ActivityContext getActivityContext();
}
