/*
 * Binds a StationEditStatusCheckableRow by building a StatusCheckableRowUnbinder from the row, the
 * finder and the source object, keeping no state of its own.
 */
package gbis.gbandroid.ui.station.edit;

import butterknife.Unbinder;

import unnamed.StatusCheckableRowUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationEditStatusCheckableRow_ViewBinder implements ViewBinder<StationEditStatusCheckableRow> {
  @Override public Unbinder bind(ViewFinder finder, final StationEditStatusCheckableRow target, Object source) {
    return new StatusCheckableRowUnbinder<>(target, finder, source);
  }
}
