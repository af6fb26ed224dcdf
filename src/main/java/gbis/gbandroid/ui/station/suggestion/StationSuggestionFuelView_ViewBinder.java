/*
 * Binds a StationSuggestionFuelView's views by returning a FuelViewBinding built from the target,
 * the finder and the source as the Unbinder.
 */
package gbis.gbandroid.ui.station.suggestion;

import butterknife.Unbinder;

import unnamed.FuelViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationSuggestionFuelView_ViewBinder implements ViewBinder<StationSuggestionFuelView> {
  @Override
  public Unbinder bind(ViewFinder finder, StationSuggestionFuelView target, Object source) {
    return new FuelViewBinding<>(target, finder, source);
  }
}
