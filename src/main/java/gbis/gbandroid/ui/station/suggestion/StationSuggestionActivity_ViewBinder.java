/*
 * Binding hook for the suggestion screen. It gets Resources through the finder's context for the
 * source and returns an ActivityUnbinder built from the target, finder, source and those
 * resources.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationSuggestionActivity_ViewBinder implements ViewBinder<StationSuggestionActivity> {
  @Override public Unbinder bind(final ViewFinder finder, final StationSuggestionActivity target,
      Object source) {
    Resources res = finder.getContext(source).getResources();
    return new ActivityUnbinder<StationSuggestionActivity>(target, finder, source, res);
  }
}
