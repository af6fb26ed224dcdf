package unnamed;

/**
 * the older main screen as its tab controllers see it (BaseController.getMainNavigator): it shows one of its
 * bottom tabs and refreshes its tabs and toolbar (after a sign-in, say). the home opens its searches through it.
 */
public interface MainNavigator {
    void showTab(int position);

    void refresh();

    /** the older home: the station list of the search the screen holds. */
    void showSearchResults(boolean animate);

    /** the search box, to type a search in. */
    void showSearch(boolean animate);

    /** a search in the given mode (around the user), from the given source. */
    void launchSearch(SearchLaunchMode mode, int source);

    /** whether the home's ad cards may load now. */
    boolean isAdLoadAllowed();

    /** whether a failed ad is asked for again when its card comes back. */
    void setAdRetry(boolean retry);
}
