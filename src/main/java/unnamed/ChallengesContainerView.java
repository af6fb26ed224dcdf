package unnamed;

import com.solbetor.mobile.common.entities.ChallengesDetailsInfo;

/**
 * The home challenges pager as its presenter sees it: loading, the challenges or the empty/offline card, the view-all
 * button, and the screens a tap opens. The pager has no intro of its own, so the intro stays disabled.
 */
public interface ChallengesContainerView {
    AnalyticsSource getAnalyticsSource();

    boolean isNetworkAvailable();

    void showLoading();

    void hideLoading();

    void showContainer();

    void hideContainer();

    void showChallengePager(ChallengesDetailsInfo info, int position);

    void showErrorState();

    void showEmptyState();

    void showViewAllButton();

    void hideViewAllButton();

    void onViewAllClicked();

    void startChallengeDetail(ChallengesDetailsInfo info, int position);

    void openRegistration();

    void onViewAttached();

    void forceRefresh();

    default boolean isIntroDisabled() {
        return true;
    }

    default boolean canShowIntro() {
        return false;
    }

    default void showIntro() {
    }

    default void hideIntro() {
    }

    default boolean isFirstIntroView() {
        return false;
    }

    default boolean hasIntroAnimation() {
        return false;
    }

    default void playIntroAnimation() {
    }
}
