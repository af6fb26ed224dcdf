package unnamed;

/** Which parts of the older station list show: the rows, the error container, pull to refresh, the price trends. */
public final class ListState {
    private final boolean listVisible;
    private final boolean errorVisible;
    private final boolean refreshEnabled;
    private final boolean trendsVisible;

    public ListState(boolean listVisible, boolean errorVisible, boolean refreshEnabled, boolean trendsVisible) {
        this.listVisible = listVisible;
        this.errorVisible = errorVisible;
        this.refreshEnabled = refreshEnabled;
        this.trendsVisible = trendsVisible;
    }

    /** Stations shown (with the trends when there are any); pull to refresh on. */
    public static ListState list(boolean trendsVisible) {
        return new ListState(true, false, true, trendsVisible);
    }

    /** The error container alone: only its button leads on. */
    public static ListState error() {
        return new ListState(false, true, false, false);
    }

    public boolean isListVisible() {
        return listVisible;
    }

    public boolean isErrorVisible() {
        return errorVisible;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public boolean isTrendsVisible() {
        return trendsVisible;
    }
}
