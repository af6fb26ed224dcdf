/*
 * Returns a StationPriceCellUnbinder built from the target, the finder and the source, together
 * with the Resources and Theme of the Context that the finder gets from that source.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.StationPriceCellUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationPriceCell_ViewBinder implements ViewBinder<gbis.gbandroid.ui.station.details.StationPriceCell> {
  @Override
  public Unbinder bind(final ViewFinder finder, final gbis.gbandroid.ui.station.details.StationPriceCell target,
      Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new StationPriceCellUnbinder<>(target, finder, source, res, theme);
  }
}
