/*
 * Binding entry for ForgotPasswordActivity: bind passes the target, finder and source to a new
 * ActivityUnbinder and returns it.
 */
package gbis.gbandroid.ui.authentication.forgotpassword;

import butterknife.Unbinder;

import unnamed.ActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ForgotPasswordActivity_ViewBinder implements ViewBinder<ForgotPasswordActivity> {
    @Override
    public Unbinder bind(ViewFinder finder, ForgotPasswordActivity target, Object source) {
        return new ActivityUnbinder<>(target, finder, source);
    }
}
