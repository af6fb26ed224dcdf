/*
 * Implements the ViewBinder contract for StationDetailsActivity by returning an ActivityUnbinder
 * built from the target, finder and source.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.ActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationDetailsActivity_ViewBinder implements ViewBinder<StationDetailsActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, StationDetailsActivity target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
