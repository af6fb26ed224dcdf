/*
 * Binding entry point for ProfileLoggedInToolbarView: returns a ProfileLoggedInToolbarViewUnbinder
 * built from the target, finder and source.
 */
package gbis.gbandroid.ui.main.toolbar;

import butterknife.Unbinder;

import unnamed.ProfileLoggedInToolbarViewUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ProfileLoggedInToolbarView_ViewBinder implements ViewBinder<ProfileLoggedInToolbarView> {
  @Override
  public Unbinder bind(ViewFinder finder, ProfileLoggedInToolbarView target, Object source) {
    return new ProfileLoggedInToolbarViewUnbinder<>(target, finder, source);
  }
}
