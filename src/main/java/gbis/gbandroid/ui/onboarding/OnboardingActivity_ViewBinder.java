/*
 * Handles view binding for OnboardingActivity by returning a new OnboardingActivity_Unbinder built
 * from the given target, finder and source.
 */
package gbis.gbandroid.ui.onboarding;

import butterknife.Unbinder;

import unnamed.OnboardingActivity_Unbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class OnboardingActivity_ViewBinder implements ViewBinder<OnboardingActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, OnboardingActivity target, Object source) {
    return new OnboardingActivity_Unbinder<>(target, finder, source);
  }
}
