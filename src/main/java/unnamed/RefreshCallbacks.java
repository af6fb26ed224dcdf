package unnamed;

/** old15: a screen with a pull-to-refresh spinner. */
public interface RefreshCallbacks {
    void setRefreshing(boolean refreshing);
}
