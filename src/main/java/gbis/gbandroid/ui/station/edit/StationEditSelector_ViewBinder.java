/*
 * Binds a StationEditSelector: it takes the Context that the finder gives for the source, then
 * hands the target, finder, source and that Context's Resources and Theme to a new
 * SelectorUnbinder.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.SelectorUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class StationEditSelector_ViewBinder implements ViewBinder<StationEditSelector> {
  @Override public Unbinder bind(ViewFinder finder, final StationEditSelector target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new SelectorUnbinder<>(target, finder, source, res, theme);
  }
}
