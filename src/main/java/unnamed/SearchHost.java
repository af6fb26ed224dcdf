package unnamed;

import gbis.gbandroid.entities.Search;

/** Where the older station list takes its search from (the older main screen's search bar): the search and its text. */
public interface SearchHost {
    Search getSearch();

    String getSearchString();
}
