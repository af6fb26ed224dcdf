/*
 * Binds an AmenitiesCardView by passing target, finder and source to a new
 * AmenitiesCardViewUnbinder, returned as the Unbinder for later release.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.AmenitiesCardViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class AmenitiesCardView_ViewBinder implements ViewBinder<AmenitiesCardView> {
    @Override
    public Unbinder bind(ViewFinder finder, AmenitiesCardView target, Object source) {
        return new AmenitiesCardViewUnbinder<>(target, finder, source);
    }
}
