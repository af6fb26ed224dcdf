package unnamed;

import com.solbetor.mobile.common.entities.TrendCardListItem;

import java.util.List;

/** The home trends pager that TrendsPresenter drives: loading, the trend cards and the page shown. */
public interface TrendsView extends Refreshable, PriceSpreadHost {
    void showLoading();

    void setCards(List<TrendCardListItem> items);

    void setPage(int page);

    void pauseViewable();

    void resumeViewable();

    void refreshData();

    void refresh();

    /** Loading the section's child is its first refresh. */
    @Override
    default void load() {
        refresh();
    }
}
