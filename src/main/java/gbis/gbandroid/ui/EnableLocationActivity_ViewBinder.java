/*
 * Binder for EnableLocationActivity that binds nothing itself; it returns an ActivityUnbinder
 * built from the target, finder and source.
 */
package gbis.gbandroid.ui;

import butterknife.Unbinder;

import unnamed.ActivityUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class EnableLocationActivity_ViewBinder implements ViewBinder<EnableLocationActivity> {
    @Override public Unbinder bind(final ViewFinder finder, final EnableLocationActivity target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }
}
