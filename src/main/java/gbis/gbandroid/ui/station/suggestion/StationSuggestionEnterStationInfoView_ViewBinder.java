/*
 * Binding hook for the station info form; it returns an EnterStationInfoViewUnbinder built from
 * the finder, the target view and the source.
 */
package gbis.gbandroid.ui.station.suggestion;

import butterknife.Unbinder;

import unnamed.EnterStationInfoViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationSuggestionEnterStationInfoView_ViewBinder implements ViewBinder<StationSuggestionEnterStationInfoView> {
  @Override public Unbinder bind(final ViewFinder finder, final StationSuggestionEnterStationInfoView target,
      Object source) {
    return new EnterStationInfoViewUnbinder<StationSuggestionEnterStationInfoView>(target, finder, source);
  }
}
