/*
 * Creates the ChallengesErrorContainerBinding for a panel, passing on the target, finder and
 * source it receives.
 */
package gbis.gbandroid.ui.win;

import butterknife.Unbinder;

import unnamed.ChallengesErrorContainerBinding;
import unnamed.m;
import unnamed.o;

public final class ChallengesErrorContainer_ViewBinder implements o<ChallengesErrorContainer> {
  @Override
  public Unbinder a(m finder, ChallengesErrorContainer target, Object source) {
    return new ChallengesErrorContainerBinding<>(target, finder, source);
  }
}
