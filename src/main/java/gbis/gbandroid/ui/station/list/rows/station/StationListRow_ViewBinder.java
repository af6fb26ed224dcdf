/*
 * Binds a StationListRow by building a StationListRowBinding from the target, finder and source.
 * It also passes the resources and theme of the source's context, which resource fields such as
 * businessBadge are read from.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.StationListRowBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class StationListRow_ViewBinder implements ViewBinder<StationListRow> {
  @Override
  public Unbinder bind(final ViewFinder finder, final StationListRow target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new StationListRowBinding<>(target, finder, source, res, theme);
  }
}
