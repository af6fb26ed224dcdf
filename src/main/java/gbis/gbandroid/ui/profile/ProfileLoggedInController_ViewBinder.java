/*
 * Supplies the view binding for ProfileLoggedInController by wrapping the target, finder and
 * source in a new ProfileLoggedInControllerViewBinding.
 */
package gbis.gbandroid.ui.profile;

import butterknife.Unbinder;

import unnamed.ProfileLoggedInControllerViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ProfileLoggedInController_ViewBinder
    implements ViewBinder<ProfileLoggedInController> {
  @Override
  public Unbinder bind(ViewFinder finder, ProfileLoggedInController target, Object source) {
    return new ProfileLoggedInControllerViewBinding<>(target, finder, source);
  }
}
