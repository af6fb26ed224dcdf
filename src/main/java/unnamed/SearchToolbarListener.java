package unnamed;

/** The older station-list toolbar as its host sees it: its box emptied when a search is put away. */
public interface SearchToolbarListener {
    void resetSearch();
}
