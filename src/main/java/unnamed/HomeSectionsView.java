package unnamed;

/**
 * the older home's cards once laid out: refreshed, reset, the ad cards shown as their ads come or removed when
 * none comes, the favourites card shown or hidden with its stations.
 */
public interface HomeSectionsView extends HomeCardsView {
    void refreshSections();

    void resetCards();

    void resetChallengesCard();

    void resetPromotedCards();

    void animateDirectAdCard();

    void animateProgrammaticAdCard();

    void showDirectAdCard();

    void showProgrammaticAdCard();

    void removeDirectAdCard();

    void removeProgrammaticAdCard();

    void showFavoritesCard();

    void hideFavoritesCard();
}
