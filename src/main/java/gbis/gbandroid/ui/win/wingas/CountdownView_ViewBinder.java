/*
 * Builds the CountdownViewBinding that attaches a CountdownView's child views through the given
 * finder and source.
 */
package gbis.gbandroid.ui.win.wingas;

import butterknife.Unbinder;

import unnamed.CountdownViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class CountdownView_ViewBinder implements ViewBinder<CountdownView> {
    @Override public Unbinder bind(ViewFinder finder, CountdownView target, Object source) {
        return new CountdownViewBinding<>(target, finder, source);
    }
}
