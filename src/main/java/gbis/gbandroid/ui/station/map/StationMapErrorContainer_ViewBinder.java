/*
 * Binds a StationMapErrorContainer by returning an ErrorContainerUnbinder built from the target,
 * view finder and source, without looking up resources or theme.
 */
package gbis.gbandroid.ui.station.map;

import butterknife.Unbinder;

import unnamed.ErrorContainerUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class StationMapErrorContainer_ViewBinder implements ViewBinder<StationMapErrorContainer> {
    @Override public Unbinder bind(ViewFinder viewFinder, StationMapErrorContainer target, Object source) {
        return new ErrorContainerUnbinder<>(target, viewFinder, source);
    }
}
