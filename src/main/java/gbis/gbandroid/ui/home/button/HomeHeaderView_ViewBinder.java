/*
 * Binds a HomeHeaderView by passing the target, finder and source to a new ViewUnbinder and
 * returning it; this class sets no fields or resources itself.
 */
package gbis.gbandroid.ui.home.button;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewFinder;
import unnamed.ViewUnbinder;

public final class HomeHeaderView_ViewBinder implements ViewBinder<HomeHeaderView> {
    @Override
    public final Unbinder bind(final ViewFinder finder, final HomeHeaderView target, final Object source) {
        return new ViewUnbinder(target, finder, source);
    }
}
