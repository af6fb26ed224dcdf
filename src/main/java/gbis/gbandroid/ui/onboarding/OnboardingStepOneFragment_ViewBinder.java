/*
 * Returns an OnboardingStepOneBinding for the given finder, target and source; that Unbinder is
 * the object the fragment releases in onDestroyView.
 */
package gbis.gbandroid.ui.onboarding;

import butterknife.Unbinder;

import unnamed.OnboardingStepOneBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class OnboardingStepOneFragment_ViewBinder implements ViewBinder<OnboardingStepOneFragment> {
  @Override
  public Unbinder bind(ViewFinder finder, OnboardingStepOneFragment target,
      Object source) {
    return new OnboardingStepOneBinding<>(target, finder, source);
  }
}
