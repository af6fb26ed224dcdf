/*
 * Hands ButterKnife binding of a PricesCardView to its unbinder class, which receives the target,
 * the view finder and the source object.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.PricesCardViewUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class PricesCardView_ViewBinder implements ViewBinder<PricesCardView> {
  @Override public Unbinder bind(ViewFinder finder, PricesCardView target, Object source) {
    return new PricesCardViewUnbinder<>(target, finder, source);
  }
}
