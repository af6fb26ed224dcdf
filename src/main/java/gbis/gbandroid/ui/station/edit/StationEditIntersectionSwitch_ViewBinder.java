/*
 * Returns a new IntersectionSwitchUnbinder for the target switch, built from the given finder and
 * source. That object does the binding and unbinding.
 */
package gbis.gbandroid.ui.station.edit;

import butterknife.Unbinder;

import unnamed.IntersectionSwitchUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationEditIntersectionSwitch_ViewBinder implements ViewBinder<StationEditIntersectionSwitch> {
  @Override public Unbinder bind(ViewFinder finder, StationEditIntersectionSwitch target, Object source) {
    return new IntersectionSwitchUnbinder<>(target, finder, source);
  }
}
