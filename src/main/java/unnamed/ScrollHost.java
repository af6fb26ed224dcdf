package unnamed;

/** A screen whose content scrolls under a pull to refresh (the older home): a pull asks it to refresh, and its scroll can go back to the top. */
public interface ScrollHost {
    void onRefreshRequested();

    void resetScroll();
}
