/*
 * Binds an ActionButtonsLayout by passing target, finder and source to a new
 * ActionButtonsLayoutUnbinder, returned as the Unbinder for later release.
 */
package gbis.gbandroid.ui.station.details;

import butterknife.Unbinder;

import unnamed.ActionButtonsLayoutUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ActionButtonsLayout_ViewBinder implements ViewBinder<ActionButtonsLayout> {
    @Override
    public Unbinder bind(ViewFinder finder, ActionButtonsLayout target, Object source) {
        return new ActionButtonsLayoutUnbinder<>(target, finder, source);
    }
}
