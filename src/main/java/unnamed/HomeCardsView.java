package unnamed;

/**
 * the older home's cards as its presenter lays them out: each card added at its place, or appended below the
 * others later (the cards the end of the home brings), then the room under them for the bottom bar.
 */
public interface HomeCardsView {
    void addFavoritesCard();

    void appendFavoritesCard();

    void addDirectAdCard(boolean shouldLoad);

    void appendDirectAdCard(boolean shouldLoad);

    void addChallengesCard();

    void appendChallengesCard();

    void addProgrammaticAdCard();

    void appendProgrammaticAdCard();

    void addWinGasCard();

    void appendWinGasCard();

    void addTrendsCard();

    void appendTrendsCard();

    void addFeaturedAppsCard();

    void appendFeaturedAppsCard();

    void addBottomSpacing();
}
