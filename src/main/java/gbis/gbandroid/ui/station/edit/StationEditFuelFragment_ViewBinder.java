/*
 * Returns a new FuelFragmentUnbinder for the target fragment, built from the given finder and
 * source. That object does the binding and the later unbinding.
 */
package gbis.gbandroid.ui.station.edit;

import butterknife.Unbinder;

import unnamed.FuelFragmentUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationEditFuelFragment_ViewBinder implements ViewBinder<StationEditFuelFragment> {
  @Override public Unbinder bind(ViewFinder finder, StationEditFuelFragment target, Object source) {
    return new FuelFragmentUnbinder<>(target, finder, source);
  }
}
