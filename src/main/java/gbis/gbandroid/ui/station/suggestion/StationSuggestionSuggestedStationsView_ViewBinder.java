/*
 * Binds a StationSuggestionSuggestedStationsView's views by returning a
 * SuggestedStationsViewBinding built from the target, the finder and the source as the Unbinder.
 */
package gbis.gbandroid.ui.station.suggestion;

import butterknife.Unbinder;

import unnamed.SuggestedStationsViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationSuggestionSuggestedStationsView_ViewBinder
        implements ViewBinder<StationSuggestionSuggestedStationsView> {
  @Override
  public Unbinder bind(ViewFinder finder,
      StationSuggestionSuggestedStationsView target, Object source) {
    return new SuggestedStationsViewBinding<>(target, finder, source);
  }
}
