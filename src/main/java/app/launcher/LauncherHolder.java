/*
 * Wraps an activity-result launcher that is attached later through setLauncher, so a holder can
 * exist before its launcher does. Both launch and unregister forward to the stored launcher and
 * throw IllegalStateException while no non-null launcher has been set.
 */
package app.launcher;

import cb0.k0_2;

public final class LauncherHolder<I> {
    private androidx.activity.result.c_2<I> launcher;

    public final void launch(I i, androidx.core.app.d_2 options) {
        k0_2 unit;
        androidx.activity.result.c_2<I> current = this.launcher;
        if (current != null) {
            current.c(i, options);
            unit = k0_2.a;
        } else {
            unit = null;
        }
        // unit stays null only when no launcher was stored, which turns that case into the
        // exception.
        if (unit == null) {
            throw new IllegalStateException("Launcher has not been initialized".toString());
        }
    }

    public final void setLauncher(androidx.activity.result.c_2<I> launcher) {
        this.launcher = launcher;
    }

    public final void unregister() {
        k0_2 unit;
        androidx.activity.result.c_2<I> current = this.launcher;
        if (current != null) {
            current.d();
            unit = k0_2.a;
        } else {
            unit = null;
        }
        // Same guard as in launch, so unregistering before setLauncher fails rather than doing
        // nothing.
        if (unit == null) {
            throw new IllegalStateException("Launcher has not been initialized".toString());
        }
    }
}
