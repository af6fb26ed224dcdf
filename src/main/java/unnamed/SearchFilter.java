package unnamed;

import com.solbetor.mobile.common.DataManagerDelegate;

/** Whether a text typed in the older search is worth a look-up of its places: enough letters (SearchConfig). */
public class SearchFilter {
    private final SearchConfig config = new SearchConfig();

    public SearchFilter(DataManagerDelegate session) {
    }

    public boolean isValid(String queryText) {
        return queryText != null && queryText.trim().length() >= config.getMinQueryLength();
    }
}
