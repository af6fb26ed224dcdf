/*
 * Binds a DirectionActionButton by passing target, finder and source to a new
 * DirectionActionButtonUnbinder, returned as the Unbinder for later release.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.DirectionActionButtonUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class DirectionActionButton_ViewBinder implements ViewBinder<DirectionActionButton> {
    @Override
    public Unbinder bind(ViewFinder finder, DirectionActionButton target, Object source) {
        return new DirectionActionButtonUnbinder<>(target, finder, source);
    }
}
