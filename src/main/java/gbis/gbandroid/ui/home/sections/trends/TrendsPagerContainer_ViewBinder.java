/*
 * Supplies ButterKnife's binding for TrendsPagerContainer by passing target, finder and source to
 * the unbinder it returns; no Resources are passed.
 */
package gbis.gbandroid.ui.home.sections.trends;

import butterknife.Unbinder;

import unnamed.TrendsPagerContainerUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class TrendsPagerContainer_ViewBinder implements ViewBinder<TrendsPagerContainer> {
    @Override
    public Unbinder bind(ViewFinder finder, TrendsPagerContainer target, Object source) {
        return new TrendsPagerContainerUnbinder<>(target, finder, source);
    }
}
