package gbis.gbandroid.ui.station.reporting;

import butterknife.Unbinder;

import unnamed.HeaderReportingRowUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

/**
 * <code><pre>
 * HeaderReportingRow_ViewBinder binder = new HeaderReportingRow_ViewBinder();
 * Unbinder unbinder = binder.bind(finder, target, source);
 * </pre></code>
 *
 */
public final class HeaderReportingRow_ViewBinder
  implements ViewBinder<gbis.gbandroid.ui.station.reporting.HeaderReportingRow> {
  /**
   * Creates a new unbinder for {@code target}.
   */
  @Override
  public Unbinder bind(ViewFinder finder,
      gbis.gbandroid.ui.station.reporting.HeaderReportingRow target, Object source) {
    // Passes target, finder and source straight to the unbinder; the binder keeps no state, so one
    // instance serves every header row.
    return new HeaderReportingRowUnbinder<>(target, finder, source);
  }
}
