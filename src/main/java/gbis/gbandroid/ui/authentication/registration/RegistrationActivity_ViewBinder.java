/*
 * Butter Knife binder for RegistrationActivity: bind wraps the target, finder and source in an
 * ActivityUnbinder and returns it as the Unbinder.
 */
package gbis.gbandroid.ui.authentication.registration;

import butterknife.Unbinder;

import unnamed.ActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

// Generated code from Butter Knife. Do not modify!
public final class RegistrationActivity_ViewBinder implements ViewBinder<RegistrationActivity> {
  @Override public Unbinder bind(final ViewFinder finder, final RegistrationActivity target,
      Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }
}
