package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.RatingsCardViewUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

/**
 * Hands ButterKnife binding of a RatingsCardView to its unbinder class, which receives the target,
 * the view finder and the source object.
 */
public final class RatingsCardView_ViewBinder implements ViewBinder<RatingsCardView> {
  @Override public Unbinder bind(ViewFinder finder, RatingsCardView target, Object source) {
    return new RatingsCardViewUnbinder<>(target, finder, source);
  }
}
