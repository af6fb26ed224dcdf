/*
 * Registered on the app bar as a layout listener, it waits for a layout pass, gives the bar's
 * behavior a drag callback that refuses every drag, then unregisters itself.
 */
package unnamed;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

/** Once the (support library) app bar is laid out inside a CoordinatorLayout, it can no longer be dragged. */
public class AppBarLayoutChangeListener implements View.OnLayoutChangeListener {
    private final AppBarLayout appBarLayout;

    public AppBarLayoutChangeListener(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        // Until the bar sits in a CoordinatorLayout with an AppBarLayout.Behavior, it returns
        // early and stays registered, so the next layout tries again.
        if (!(appBarLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) return;
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (!(behavior instanceof AppBarLayout.Behavior)) return;
        ((AppBarLayout.Behavior) behavior).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout layout) {
                return false;
            }
        });
        // Removed only once the callback is set, so later layouts don't repeat the work.
        appBarLayout.removeOnLayoutChangeListener(this);
    }
}
