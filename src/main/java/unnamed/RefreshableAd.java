package unnamed;

/** An ad the home feed switches on or off, refreshes and asks again for, and asks whether it failed. */
public interface RefreshableAd {
    void enable();

    void refresh();

    void disable();

    void reload();

    boolean hasAdFailed();

    /** Told when the ad's refresh starts and ends. */
    interface RefreshListener {
    }
}
