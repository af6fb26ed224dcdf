/*
 * Binds a ReportingActivity by returning a new ReportingActivityViewBinding built from the finder,
 * target and source, typed as the Unbinder.
 */
package gbis.gbandroid.ui.station.reporting;

import butterknife.Unbinder;

import unnamed.ReportingActivityViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class ReportingActivity_ViewBinder implements ViewBinder<ReportingActivity> {
  @Override
  public Unbinder bind(ViewFinder finder, ReportingActivity target, Object source) {
    return new ReportingActivityViewBinding<>(target, finder, source);
  }
}
