/*
 * Binds an OpenSourceActivity by passing target, finder and source to a new
 * OpenSourceActivityUnbinder, returned as the Unbinder for later release.
 */
package gbis.gbandroid.ui.settings.opensource;

import butterknife.Unbinder;

import unnamed.OpenSourceActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class OpenSourceActivity_ViewBinder implements ViewBinder<OpenSourceActivity> {
    @Override
    public Unbinder bind(ViewFinder finder, OpenSourceActivity target, Object source) {
        return new OpenSourceActivityUnbinder<>(target, finder, source);
    }
}
