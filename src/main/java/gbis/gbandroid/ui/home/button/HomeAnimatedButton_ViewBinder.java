/*
 * bind returns a new HomeAnimatedButtonUnbinder built from the target, finder and source, doing no
 * other work.
 */
package gbis.gbandroid.ui.home.button;

import butterknife.Unbinder;

import unnamed.HomeAnimatedButtonUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class HomeAnimatedButton_ViewBinder implements ViewBinder<HomeAnimatedButton> {

    @Override
    public Unbinder bind(ViewFinder finder, HomeAnimatedButton target, Object source) {
        return new HomeAnimatedButtonUnbinder<>(target, finder, source);
    }
}
