package gbis.gbandroid.ui.settings.debugtools;

import butterknife.Unbinder;

import unnamed.HomeScreenSettingsRowUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

/**
 * Supplies binding for HomeScreenSettingsRow by returning a new unbinder built from the target,
 * view finder and source.
 */
public final class HomeScreenSettingsRow_ViewBinder implements ViewBinder<HomeScreenSettingsRow> {
  @Override public Unbinder bind(ViewFinder finder, HomeScreenSettingsRow target, Object source) {
    return new HomeScreenSettingsRowUnbinder<>(target, finder, source);
  }
}
