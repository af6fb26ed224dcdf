package unnamed;

/** The older search screen's text: what the search box types reaches it, and whether a text is worth a look-up. */
public interface SearchTextListener {
    void onSearchTextChanged(String searchText);

    boolean isValidQuery(String queryText);
}
