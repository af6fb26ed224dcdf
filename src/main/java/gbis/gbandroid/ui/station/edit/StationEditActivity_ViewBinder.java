/*
 * Creates a StationEditActivity binding by passing target, finder and source to an
 * ActivityUnbinder, which it returns as the Unbinder.
 */
package gbis.gbandroid.ui.station.edit;

import butterknife.Unbinder;

import unnamed.ActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationEditActivity_ViewBinder
    implements ViewBinder<StationEditActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, StationEditActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
