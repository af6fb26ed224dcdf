package unnamed;

import gbis.gbandroid.entities.Search;

/** The older home asks for the member's favourites (a title picked, by what, from where); the search screens take it from the event bus. */
public class FavoritesSearchEvent {
    private final String stationName;
    private final Search search;
    private final String source;

    public FavoritesSearchEvent(String stationName, Search search, String source) {
        this.stationName = stationName;
        this.search = search;
        this.source = source;
    }
}
