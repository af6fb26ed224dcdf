package unnamed;

/** A search started from the older station-list toolbar (its text), posted on the default EventBus. */
public class SearchEvent {
    private final String term;

    public SearchEvent(String term) {
        this.term = term;
    }

    public String getTerm() {
        return term;
    }
}
