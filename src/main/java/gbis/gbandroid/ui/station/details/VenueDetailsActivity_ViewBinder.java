/*
 * Binds a VenueDetailsActivity by building a VenueDetailsActivityBinding from the target, finder
 * and source, and returns it as the Unbinder.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.VenueDetailsActivityBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class VenueDetailsActivity_ViewBinder implements ViewBinder<VenueDetailsActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, VenueDetailsActivity target, Object source) {
    return new VenueDetailsActivityBinding<>(target, finder, source);
  }
}
