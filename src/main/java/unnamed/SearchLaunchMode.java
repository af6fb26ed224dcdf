package unnamed;

/** How the older main screen opens a search from the home: around the user, or with the search box. */
public enum SearchLaunchMode {
    NEARBY,
    SEARCH_BOX
}
