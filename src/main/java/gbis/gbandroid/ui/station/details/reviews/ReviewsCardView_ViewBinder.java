/*
 * Creates a ReviewsCardView binding by passing target, finder and source to a ViewUnbinder, which
 * it returns as the Unbinder.
 */
package gbis.gbandroid.ui.station.details.reviews;

import butterknife.Unbinder;

import unnamed.ViewBinder;
import unnamed.ViewFinder;
import unnamed.ViewUnbinder;

public final class ReviewsCardView_ViewBinder implements ViewBinder<ReviewsCardView> {
  @Override public Unbinder bind(ViewFinder finder, ReviewsCardView target, Object source) {
    return new ViewUnbinder(target, finder, source);
  }
}
