package unnamed;

/**
 * the win-gas home section's generation of {@link HomeSection}: dynamic or static content, loaded once unless
 * it was restored, refreshed, disabled when it has nothing to show. As a card of the older home it shows its dynamic
 * content and loads once added, refreshes on a reset and stays out while disabled.
 */
public interface ContentSection extends StationCard {
    void loadIfNeeded();

    void showDynamicContent();

    void showStaticContent();

    void refreshContent();

    boolean isDisabled();

    @Override
    default void onAdded() {
        showDynamicContent();
        loadIfNeeded();
    }

    @Override
    default void reset() {
        refreshContent();
    }

    @Override
    default boolean isHidden() {
        return isDisabled();
    }
}
