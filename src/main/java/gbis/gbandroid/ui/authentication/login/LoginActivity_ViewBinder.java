/*
 * Binding entry for LoginActivity: bind passes the target, finder and source to a new
 * LoginActivityUnbinder and returns it.
 */
package gbis.gbandroid.ui.authentication.login;

import butterknife.Unbinder;

import unnamed.LoginActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
    @Override
    public Unbinder bind(ViewFinder finder, LoginActivity target, Object source) {
        return new LoginActivityUnbinder<>(target, finder, source);
    }
}
