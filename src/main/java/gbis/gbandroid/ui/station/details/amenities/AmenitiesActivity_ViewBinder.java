/*
 * Hooks AmenitiesActivity into the view binding step by creating its unbinder from the target, the
 * finder and the source.
 */
package gbis.gbandroid.ui.station.details.amenities;

import butterknife.Unbinder;

import unnamed.AmenitiesActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class AmenitiesActivity_ViewBinder implements ViewBinder<AmenitiesActivity> {
  @Override public Unbinder bind(ViewFinder finder, AmenitiesActivity target, Object source) {
    return new AmenitiesActivityUnbinder<>(target, finder, source);
  }
}
