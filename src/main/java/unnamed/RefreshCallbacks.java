package unnamed;

/** A screen with a pull-to-refresh spinner. */
public interface RefreshCallbacks {
    void setRefreshing(boolean refreshing);
}
