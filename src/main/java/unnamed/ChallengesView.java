package unnamed;

import com.solbetor.mobile.common.entities.responses.v3.WsChallenge;

/**
 * the older home's challenges card as its presenter sees it (written from ChallengesContainer): loading, the
 * member's live challenge, the static promo or the card asking for location, and the screens a tap opens.
 */
public interface ChallengesView {
    void hideSection();

    void showLoading();

    void hideLoading();

    ActivityContext getAnalyticsSource();

    void requestLocation();

    void hideViewAllButton();

    void showViewAllButton();

    void openChallengeDetails(WsChallenge challenge);

    void openWinRegistration();

    void requestLocationPermission();

    void openPermissionSettings();

    void showChallenge(WsChallenge challenge);

    void showStaticChallenge();

    void showNoLocationCard();

    boolean hasLocationPermission();

    boolean isLocationEnabled();

    boolean shouldRequestPermission();

    boolean shouldShowPermissionRationale();

    void hideProgressLine();

    void openAllChallenges();

    void showProgressLine();

    boolean isDialogShowing();

    void reloadContent();
}
