package unnamed;

/** A home section's pager that fetches its content again. */
public interface PagerSection {
    void reload();
}
