package gbis.gbandroid.ui.station.ratings;

import butterknife.Unbinder;

import unnamed.StationRatingActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

/**
 * <code><pre>
 * StationRatingActivity_ViewBinder binder = new StationRatingActivity_ViewBinder();
 * Unbinder unbinder = binder.bind(finder, target, source);
 * </pre></code>
 *
 */
public final class StationRatingActivity_ViewBinder
  implements ViewBinder<gbis.gbandroid.ui.station.ratings.StationRatingActivity> {
  /**
   * Creates a new unbinder for {@code target}.
   */
  @Override
  public Unbinder bind(ViewFinder finder,
      gbis.gbandroid.ui.station.ratings.StationRatingActivity target, Object source) {
    // Passes target, finder and source straight to the unbinder; the binder keeps no state, so one
    // instance can bind any number of activities.
    return new StationRatingActivityUnbinder<>(target, finder, source);
  }
}
