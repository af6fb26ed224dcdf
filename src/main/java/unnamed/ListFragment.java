package unnamed;

/** The screen holding the older station list (the older main screen's find-gas tab): its toolbar, search, filters and permissions. */
public interface ListFragment {
    void updateToolbar();

    void showSearch(boolean animate);

    void closeSearch();

    void showFilters(boolean animate);

    boolean shouldShowLocationRationale();

    void requestPermissions(String[] permissions, int requestCode);
}
