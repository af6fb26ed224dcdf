package unnamed;

/** A row of the older search screen (SearchController): what it is and the text it shows. */
public class SearchItem {
    /** The rows the screen offers: the user's place (or why it can't be had), the favourites, past and found places. */
    public enum Type {
        CurrentLocation, LocationDisabledOnPhone, LocationPermissionNotGranted, Favorites, RecentSearch, SeachResult
    }

    private final Type type;
    private final String text;

    public SearchItem(Type type, String text) {
        this.type = type;
        this.text = text;
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
