/*
 * Binds a StationEditStatusView by building a StatusViewUnbinder from the view, the finder and the
 * source; it holds no state.
 */
package gbis.gbandroid.ui.station.edit;

import butterknife.Unbinder;

import unnamed.StatusViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationEditStatusView_ViewBinder implements ViewBinder<StationEditStatusView> {
  @Override public Unbinder bind(ViewFinder finder, final StationEditStatusView target, Object source) {
    return new StatusViewUnbinder<>(target, finder, source);
  }
}
