/*
 * Binds ChallengesContainer by getting Resources from the source's context and returning a
 * ChallengesContainerViewBinding, which serves as the Unbinder.
 */
package gbis.gbandroid.ui.home.sections.challenges;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ChallengesContainerViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ChallengesContainer_ViewBinder implements ViewBinder<ChallengesContainer> {
  @Override
  public Unbinder bind(ViewFinder finder, final ChallengesContainer target, Object source) {
    Resources res = finder.getContext(source).getResources();
    return new ChallengesContainerViewBinding<>(target, finder, source, res);
  }
}
