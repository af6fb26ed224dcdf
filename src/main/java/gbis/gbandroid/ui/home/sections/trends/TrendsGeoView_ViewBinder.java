/*
 * Supplies ButterKnife's binding for TrendsGeoView, handing target, finder and source to the
 * unbinder it returns; no Resources are passed.
 */
package gbis.gbandroid.ui.home.sections.trends;

import butterknife.Unbinder;

import unnamed.TrendsGeoViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class TrendsGeoView_ViewBinder implements ViewBinder<TrendsGeoView> {
    @Override
    public Unbinder bind(ViewFinder finder, TrendsGeoView target, Object source) {
        return new TrendsGeoViewUnbinder<>(target, finder, source);
    }
}
