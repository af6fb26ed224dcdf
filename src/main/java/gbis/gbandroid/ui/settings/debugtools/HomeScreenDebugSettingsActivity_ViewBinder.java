package gbis.gbandroid.ui.settings.debugtools;

import butterknife.Unbinder;

import unnamed.HomeScreenDebugSettingsActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

/**
 * Supplies binding for HomeScreenDebugSettingsActivity by returning a new unbinder built from the
 * target, view finder and source.
 */
public final class HomeScreenDebugSettingsActivity_ViewBinder implements ViewBinder<HomeScreenDebugSettingsActivity> {
  @Override public Unbinder bind(ViewFinder finder, HomeScreenDebugSettingsActivity target,
      Object source) {
    return new HomeScreenDebugSettingsActivityUnbinder<>(target, finder, source);
  }
}
