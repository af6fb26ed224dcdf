/*
 * Builds the binding for WinGasActivity: it gets the context from the source through the finder
 * and passes its resources and theme to WinGasActivityBinding, which is returned as the Unbinder.
 */
package gbis.gbandroid.ui.win.wingas;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.WinGasActivityBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class WinGasActivity_ViewBinder implements ViewBinder<WinGasActivity> {
  @Override
  public Unbinder bind(final ViewFinder finder, final WinGasActivity target, final Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    return new WinGasActivityBinding<>(target, finder, source, res, theme);
  }
}
