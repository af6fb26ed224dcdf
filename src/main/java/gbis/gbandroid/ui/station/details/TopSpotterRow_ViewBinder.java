/*
 * Returns a TopSpotterRowUnbinder built from the target, the finder and the source, together with
 * the Resources and Theme of the Context that the finder gets from that source.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.TopSpotterRowUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class TopSpotterRow_ViewBinder implements ViewBinder<gbis.gbandroid.ui.station.details.TopSpotterRow> {
  @Override
  public Unbinder bind(final ViewFinder finder, final gbis.gbandroid.ui.station.details.TopSpotterRow target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new TopSpotterRowUnbinder<>(target, finder, source, res, theme);
  }
}
