/*
 * Binder for SafetyFirstDialog that binds nothing itself; it returns a DialogUnbinder built from
 * the target, finder and source.
 */
package gbis.gbandroid.ui;

import butterknife.Unbinder;

import unnamed.DialogUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class SafetyFirstDialog_ViewBinder implements ViewBinder<SafetyFirstDialog> {
    @Override public Unbinder bind(final ViewFinder finder, final SafetyFirstDialog target, Object source) {
        return new DialogUnbinder<>(target, finder, source);
    }
}
