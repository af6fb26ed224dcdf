/*
 * Returns a TopSpottersCardViewUnbinder built only from the target, finder and source; the card
 * has a single @BindView field and no @BindColor field.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.TopSpottersCardViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class TopSpottersCardView_ViewBinder implements ViewBinder<gbis.gbandroid.ui.station.details.TopSpottersCardView> {
  @Override
  public Unbinder bind(final ViewFinder finder, final gbis.gbandroid.ui.station.details.TopSpottersCardView target,
      Object source) {

    return new TopSpottersCardViewUnbinder<>(target, finder, source);
  }
}
