package unnamed;

/** The home favourites pager as its presenter sees it. */
public interface FavoritesPagerView {
    void setCurrentPage(int position);

    void showSection();

    void hideSection();

    void showFavorites();

    void showStaticFavorites();

    AnalyticsSource getAnalyticsSource();
}
