package unnamed;

/**
 * The featured-apps home section's generation of {@link HomeSection}: it loads, knows whether it is done
 * (loaded: nothing more to show), and loads again when ready or updated. As a card of the older home it loads once
 * added (after the home has put it in place) and again on a reset.
 */
public interface LoadableSection extends StationCard {
    void load();

    boolean isLoaded();

    void refresh();

    void onReady();

    void onUpdated();

    /** Added, it loads once it is in place among the cards (the home makes each new card wait unseen first). */
    @Override
    default void onAdded() {
        if (this instanceof android.view.View) {
            ((android.view.View) this).post(this::load);
        } else {
            load();
        }
    }

    @Override
    default void reset() {
        load();
    }
}
