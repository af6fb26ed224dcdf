/*
 * Hands ButterKnife binding of a PromotionsView to its unbinder class, which receives the target,
 * the view finder and the source object.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.PromotionsViewUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class PromotionsView_ViewBinder implements ViewBinder<PromotionsView> {
  @Override public Unbinder bind(ViewFinder finder, PromotionsView target, Object source) {
    return new PromotionsViewUnbinder<>(target, finder, source);
  }
}
