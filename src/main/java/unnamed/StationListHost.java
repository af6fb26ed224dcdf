package unnamed;

/** The older station list as its host and error container see it: refresh, retry, scroll up, search and filters. */
public interface StationListHost {
    void refresh();

    void onRetry();

    void onScrollToTopRequested();

    void openSearch();

    void openFilters();

    void updateToolbar();
}
