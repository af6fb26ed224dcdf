package unnamed;

/**
 * A home feed section (favourites) that shows dynamic or static content, loads and refreshes with the home tab, says
 * whether it is shown, and remembers its row and whether it was viewed. Its content types are the feed's.
 */
public interface HomeCardSection extends com.solbetor.mobile.common.interfaces.HomeSection, Destroyable {
    void load();

    void showDynamicContent();

    void showStaticContent();

    void refreshSection();

    boolean isSectionShown();

    boolean wasSectionViewed();

    void setWasSectionViewed(boolean viewed);

    void setRow(int row);

    int getRow();

    void pause();

    String getCardName();

    @Override
    default String getTitle() {
        return getCardName();
    }

    @Override
    default int getPosition() {
        return getRow();
    }

    @Override
    default boolean isVisible() {
        return isSectionShown();
    }

    /** Told when the section's content has loaded after a refresh. */
    interface RefreshingListener {
        void onRefreshFinished();
    }
}
