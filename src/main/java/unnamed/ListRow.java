package unnamed;

/** old15: a row of the older station list's adapter, by its view type. */
public interface ListRow {
    int getViewType();
}
