/*
 * Binds a PriceTrendsContainer by handing the target, finder and source to a new ViewUnbinder and
 * returning it.
 */
package gbis.gbandroid.ui.station.list.trends;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewFinder;
import unnamed.ViewUnbinder;

public final class PriceTrendsContainer_ViewBinder implements ViewBinder<PriceTrendsContainer> {
  @Override
  public Unbinder bind(ViewFinder finder, PriceTrendsContainer target, Object source) {
    return new ViewUnbinder(target, finder, source);
  }
}
