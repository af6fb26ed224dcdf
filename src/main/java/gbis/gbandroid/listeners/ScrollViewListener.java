package gbis.gbandroid.listeners;

import gbis.gbandroid.views.layouts.CustomScrollView;

/**
 * Interface definition for a callback to be invoked
 * when a scroll view has been scrolled.
 */
public interface ScrollViewListener {
    /**
     * x and y give the position after the scroll, oldx and oldy the one before.
     */
    void onScrollChanged(CustomScrollView scrollView,
                                     int x, int y, int oldx, int oldy);
}
