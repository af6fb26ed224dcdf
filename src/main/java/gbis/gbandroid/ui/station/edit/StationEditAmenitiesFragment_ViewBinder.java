/*
 * Creates a StationEditAmenitiesFragment binding by passing target, finder and source to a
 * FragmentUnbinder, which it returns as the Unbinder.
 */
package gbis.gbandroid.ui.station.edit;

import butterknife.Unbinder;

import unnamed.FragmentUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationEditAmenitiesFragment_ViewBinder
    implements ViewBinder<StationEditAmenitiesFragment> {
  @Override
  public Unbinder bind(ViewFinder finder, StationEditAmenitiesFragment target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }
}
