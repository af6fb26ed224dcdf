/*
 * Returns an OnboardingStepThreeBinding for the given finder, target and source; that Unbinder is
 * the object the fragment releases in onDestroyView.
 */
package gbis.gbandroid.ui.onboarding;

import butterknife.Unbinder;

import unnamed.OnboardingStepThreeBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class OnboardingStepThreeFragment_ViewBinder implements ViewBinder<OnboardingStepThreeFragment> {
  @Override
  public Unbinder bind(ViewFinder finder, OnboardingStepThreeFragment target,
      Object source) {
    return new OnboardingStepThreeBinding<>(target, finder, source);
  }
}
