/*
 * Binds a brands toggleable view by wrapping the target, finder and source in a ViewUnbinder,
 * which the caller uses to release the binding.
 */
package gbis.gbandroid.ui.station.filters;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewFinder;
import unnamed.ViewUnbinder;

public final class BrandsToggleableView_ViewBinder implements ViewBinder<BrandsToggleableView> {
  @Override
  public Unbinder bind(ViewFinder finder, BrandsToggleableView target, Object source) {
    return new ViewUnbinder(target, finder, source);
  }
}
