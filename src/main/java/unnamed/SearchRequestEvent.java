package unnamed;

import gbis.gbandroid.entities.Search;

/**
 * a search asked for on the older search screen (a place, the user's place, the favourites), posted on the
 * default EventBus: the older main screen's toolbar host lists its stations.
 */
public class SearchRequestEvent {
    private final String term;
    private final Search search;
    private final String source;

    public SearchRequestEvent(String term, Search search, String source) {
        this.term = term;
        this.search = search;
        this.source = source;
    }

    public String getTerm() {
        return term;
    }

    public Search getSearch() {
        return search;
    }

    public String getSource() {
        return source;
    }
}
