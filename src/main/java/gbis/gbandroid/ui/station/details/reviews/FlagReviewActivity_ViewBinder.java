/*
 * Creates the unbinder for FlagReviewActivity from the target, the finder and the source passed in
 * by the binding step.
 */
package gbis.gbandroid.ui.station.details.reviews;

import butterknife.Unbinder;

import unnamed.FlagReviewActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class FlagReviewActivity_ViewBinder implements ViewBinder<FlagReviewActivity> {
  @Override public Unbinder bind(ViewFinder finder, FlagReviewActivity target, Object source) {
    return new FlagReviewActivityUnbinder<>(target, finder, source);
  }
}
