/*
 * Binds a StationListStitchedAdRow by wrapping the target, finder and source in a
 * StationListStitchedAdRowBinding. Unlike the other row binders, it passes no resources or theme.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import butterknife.Unbinder;

import unnamed.StationListStitchedAdRowBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class StationListStitchedAdRow_ViewBinder implements ViewBinder<StationListStitchedAdRow> {
  @Override
  public Unbinder bind(ViewFinder finder, StationListStitchedAdRow target, Object source) {
    return new StationListStitchedAdRowBinding<>(target, finder, source);
  }
}
