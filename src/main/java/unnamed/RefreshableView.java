package unnamed;

/** A screen whose content is pulled again by a swipe: it shows or stops the spinner and may be refreshed. */
public interface RefreshableView {
    Presenter getPresenter();

    void refresh();

    void setRefreshing(boolean refreshing);

    void setRefreshEnabled(boolean enabled);
}
