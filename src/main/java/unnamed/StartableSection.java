package unnamed;

/**
 * the challenges home section's generation of {@link HomeSection}: dynamic or static content, started (loaded
 * unless it was restored), refreshed, never failed. As a card of the older home it shows its dynamic content and
 * starts once added, and refreshes on a reset.
 */
public interface StartableSection extends StationCard {
    void start();

    void showDynamicContent();

    void showStaticContent();

    void refresh();

    boolean hasFailed();

    @Override
    default void onAdded() {
        showDynamicContent();
        start();
    }

    @Override
    default void reset() {
        refresh();
    }
}
