/*
 * Returns an OnboardingStepTwoBinding for the given finder, target and source; that Unbinder is
 * the object the fragment releases in onDestroyView.
 */
package gbis.gbandroid.ui.onboarding;

import butterknife.Unbinder;

import unnamed.OnboardingStepTwoBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class OnboardingStepTwoFragment_ViewBinder implements ViewBinder<OnboardingStepTwoFragment> {
  @Override
  public Unbinder bind(ViewFinder finder, OnboardingStepTwoFragment target,
      Object source) {
    return new OnboardingStepTwoBinding<>(target, finder, source);
  }
}
