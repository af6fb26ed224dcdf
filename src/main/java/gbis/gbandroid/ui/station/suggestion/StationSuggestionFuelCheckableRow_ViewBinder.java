/*
 * Binding hook for the fuel row; it returns a FuelCheckableRowUnbinder built from the finder, the
 * target row and the source.
 */
package gbis.gbandroid.ui.station.suggestion;

import butterknife.Unbinder;

import unnamed.FuelCheckableRowUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationSuggestionFuelCheckableRow_ViewBinder implements ViewBinder<StationSuggestionFuelCheckableRow> {
  @Override public Unbinder bind(final ViewFinder finder, final StationSuggestionFuelCheckableRow target,
      Object source) {
    return new FuelCheckableRowUnbinder<StationSuggestionFuelCheckableRow>(target, finder, source);
  }
}
