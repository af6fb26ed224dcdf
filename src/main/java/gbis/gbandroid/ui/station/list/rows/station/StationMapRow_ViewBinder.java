/*
 * Binds a StationMapRow by building a StationMapRowBinding from the target, finder and source. It
 * also passes the source context's resources and theme, which the card's colour, dimension and
 * string fields are read from.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.StationMapRowBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class StationMapRow_ViewBinder implements ViewBinder<StationMapRow> {
  @Override
  public Unbinder bind(ViewFinder finder, StationMapRow target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new StationMapRowBinding<>(target, finder, source, res, theme);
  }
}
