package unnamed;

/** A home section that can be refreshed, switched off, and remembers its row and whether it was viewed. */
public interface RefreshableSection {
    void refresh();

    boolean isDisabled();

    boolean wasSectionViewed();

    void setWasSectionViewed(boolean wasViewed);

    void setRow(int row);

    int getRow();

    void enable();

    void disable();

    /** Told when a section's refresh starts and ends. */
    interface RefreshListener {
    }
}
