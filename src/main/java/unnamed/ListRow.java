package unnamed;

/** A row of the older station list's adapter, by its view type. */
public interface ListRow {
    int getViewType();
}
