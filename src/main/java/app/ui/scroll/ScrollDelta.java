/*
 * Declares scrollBy, which takes a delta and returns nothing.
 */
package app.ui.scroll;

public interface ScrollDelta {
    public void scrollBy(float delta);
}
