package unnamed;

import android.view.View;

/**
 * a card of the older home screen (HomeController): told when it is added to the cards (or appended below
 * them), reset when the home refreshes, and kept out when it took itself out (gone: no draw, no trend, no ad) as the
 * cards are revealed. {@code animate} is the card view's own.
 */
public interface StationCard {
    void onAdded();

    default void onAppended() {
        onAdded();
    }

    void reset();

    default boolean isHidden() {
        return this instanceof View && ((View) this).getVisibility() == View.GONE;
    }

    Object animate();
}
