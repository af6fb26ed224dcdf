/*
 * Binds a StationSuggestionSuggestedStationRow's views by returning a SuggestedStationRowBinding
 * built from the target, the finder and the source as the Unbinder.
 */
package gbis.gbandroid.ui.station.suggestion;

import butterknife.Unbinder;

import unnamed.SuggestedStationRowBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationSuggestionSuggestedStationRow_ViewBinder
        implements ViewBinder<StationSuggestionSuggestedStationRow> {
  @Override
  public Unbinder bind(ViewFinder finder,
      StationSuggestionSuggestedStationRow target, Object source) {
    return new SuggestedStationRowBinding<>(target, finder, source);
  }
}
