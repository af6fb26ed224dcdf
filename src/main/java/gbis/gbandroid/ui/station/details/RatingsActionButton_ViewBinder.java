/*
 * Hands ButterKnife binding of a RatingsActionButton to its unbinder class, which receives the
 * target, the view finder and the source object.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.RatingsActionButtonUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class RatingsActionButton_ViewBinder implements ViewBinder<RatingsActionButton> {
  @Override public Unbinder bind(ViewFinder finder, RatingsActionButton target, Object source) {
    return new RatingsActionButtonUnbinder<>(target, finder, source);
  }
}
