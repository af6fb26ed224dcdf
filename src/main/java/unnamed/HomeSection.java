package unnamed;

/**
 * A home feed section (challenges) that shows dynamic or static content, is restored and refreshed with the home tab,
 * and remembers its row and whether it was viewed. Its content types are the feed's ({@code ContentType}).
 */
public interface HomeSection extends com.solbetor.mobile.common.interfaces.HomeSection, Restorable, Destroyable {
    void showDynamicContent();

    void showStaticContent();

    void forceRefresh();

    void onViewAttached();

    boolean isSectionViewed();

    void setWasSectionViewed(boolean wasViewed);

    void setRow(int row);

    int getRow();

    String getCardName();

    @Override
    default String getTitle() {
        return getCardName();
    }

    @Override
    default int getPosition() {
        return getRow();
    }

    /** Told when the section's content has loaded after a refresh. */
    interface RefreshingListener {
        void onRefreshFinished();
    }
}
