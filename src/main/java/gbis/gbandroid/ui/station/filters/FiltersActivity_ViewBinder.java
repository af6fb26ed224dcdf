/*
 * Binds the filters activity by reading resources and theme from the source's context. It passes
 * them, with the target, finder and source, to an ActivityUnbinder that the caller keeps to undo
 * the binding.
 */
package gbis.gbandroid.ui.station.filters;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class FiltersActivity_ViewBinder implements ViewBinder<FiltersActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, FiltersActivity target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new ActivityUnbinder<>(target, finder, source, res, theme);
  }
}
