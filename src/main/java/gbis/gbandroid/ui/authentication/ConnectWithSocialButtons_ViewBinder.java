/*
 * ButterKnife ViewBinder for ConnectWithSocialButtons: bind creates a SocialButtonsUnbinder from
 * target, finder and source and returns it as the Unbinder.
 */
package gbis.gbandroid.ui.authentication;

import butterknife.Unbinder;

import unnamed.SocialButtonsUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class ConnectWithSocialButtons_ViewBinder implements ViewBinder<ConnectWithSocialButtons> {
  @Override
  public Unbinder bind(ViewFinder finder, ConnectWithSocialButtons target, Object source) {
    return new SocialButtonsUnbinder<>(target, finder, source);
  }
}
