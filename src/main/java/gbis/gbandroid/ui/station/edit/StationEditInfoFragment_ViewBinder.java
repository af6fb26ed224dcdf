/*
 * Returns a new InfoFragmentUnbinder for the target fragment, built from the given finder and
 * source. That object performs the binding and the unbinding.
 */
package gbis.gbandroid.ui.station.edit;

import butterknife.Unbinder;

import unnamed.InfoFragmentUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationEditInfoFragment_ViewBinder implements ViewBinder<StationEditInfoFragment> {
  @Override public Unbinder bind(ViewFinder finder, StationEditInfoFragment target, Object source) {
    return new InfoFragmentUnbinder<>(target, finder, source);
  }
}
