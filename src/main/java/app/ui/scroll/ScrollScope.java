/*
 * Unlike ScrollDelta, its scrollBy returns a float for the given delta.
 */
package app.ui.scroll;

public interface ScrollScope {
    public float scrollBy(float delta);
}
