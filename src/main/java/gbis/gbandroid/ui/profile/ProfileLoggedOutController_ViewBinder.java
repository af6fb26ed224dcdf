/*
 * Supplies the view binding for ProfileLoggedOutController by wrapping the target, finder and
 * source in a new ProfileLoggedOutControllerViewBinding.
 */
package gbis.gbandroid.ui.profile;

import butterknife.Unbinder;

import unnamed.ProfileLoggedOutControllerViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ProfileLoggedOutController_ViewBinder
    implements ViewBinder<ProfileLoggedOutController> {
  @Override
  public Unbinder bind(ViewFinder finder, ProfileLoggedOutController target, Object source) {
    return new ProfileLoggedOutControllerViewBinding<>(target, finder, source);
  }
}
