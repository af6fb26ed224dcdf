/*
 * Declares read access to a scroll position's count, index and offset, plus an invalidate call.
 */
package ui.lazy;

public interface ScrollPositionState {
    int getCount();

    int getIndex();

    int getOffset();

    void invalidate();

    boolean isEmpty();
}
