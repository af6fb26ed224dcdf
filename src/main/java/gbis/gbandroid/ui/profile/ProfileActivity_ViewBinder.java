/*
 * Supplies the view binding for ProfileActivity by wrapping the target, finder and source in a new
 * ProfileActivityViewBinding.
 */
package gbis.gbandroid.ui.profile;

import butterknife.Unbinder;

import unnamed.ProfileActivityViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ProfileActivity_ViewBinder implements ViewBinder<ProfileActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, ProfileActivity target, Object source) {
    return new ProfileActivityViewBinding<>(target, finder, source);
  }
}
