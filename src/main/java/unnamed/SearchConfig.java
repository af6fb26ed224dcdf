package unnamed;

/** The older search screen's numbers: the letters a look-up needs and the past searches it offers. */
public class SearchConfig {
    public int getMinQueryLength() {
        return 2;
    }

    public int getMaxRecentSearches() {
        return 5;
    }
}
