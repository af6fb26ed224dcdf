/*
 * Binds a WinLoggedInToolbarView: it resolves the context from the source through the finder and
 * passes that context's resources and theme, together with target, finder and source, to the
 * unbinder, so resource values can be resolved.
 */
package gbis.gbandroid.ui.main.toolbar;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.WinLoggedInToolbarViewUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class WinLoggedInToolbarView_ViewBinder implements ViewBinder<WinLoggedInToolbarView> {
  @Override
  public Unbinder bind(ViewFinder finder, WinLoggedInToolbarView target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new WinLoggedInToolbarViewUnbinder<>(target, finder, source, res, theme);
  }
}
