package unnamed;

import com.solbetor.mobile.common.DataManagerDelegate;

/** The older search screen as its presenter sees it (written from SearchController): its list of rows. */
public interface SearchViewListener {
    /** The list takes the presenter's rows. */
    void setUpAdapter();

    /** The rows changed. */
    void refreshAdapter();

    String resolveString(int id);

    DataManagerDelegate getUserSession();

    FilterConfig getFilterConfig();
}
