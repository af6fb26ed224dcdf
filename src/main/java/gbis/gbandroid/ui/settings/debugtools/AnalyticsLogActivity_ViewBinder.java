/*
 * Supplies binding for AnalyticsLogActivity by returning a new unbinder built from the target,
 * view finder and source.
 */
package gbis.gbandroid.ui.settings.debugtools;

import butterknife.Unbinder;

import unnamed.AnalyticsLogActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class AnalyticsLogActivity_ViewBinder implements ViewBinder<AnalyticsLogActivity> {
  @Override public Unbinder bind(ViewFinder finder, AnalyticsLogActivity target, Object source) {
    return new AnalyticsLogActivityUnbinder<>(target, finder, source);
  }
}
