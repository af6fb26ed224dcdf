/*
 * Handles view binding for CarRoadAnimation by returning a new CarRoadAnimation_Unbinder built
 * from the given target, finder and source.
 */
package gbis.gbandroid.ui.onboarding;

import butterknife.Unbinder;

import unnamed.CarRoadAnimation_Unbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class CarRoadAnimation_ViewBinder implements ViewBinder<CarRoadAnimation> {
  @Override
  public Unbinder bind(ViewFinder finder, CarRoadAnimation target, Object source) {
    return new CarRoadAnimation_Unbinder<>(target, finder, source);
  }
}
