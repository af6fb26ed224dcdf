package gbis.gbandroid.ui.station.reporting;

import butterknife.Unbinder;

import unnamed.FuelReportingRowUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

/**
 * <code><pre>
 * FuelReportingRow_ViewBinder binder = new FuelReportingRow_ViewBinder();
 * Unbinder unbinder = binder.bind(finder, target, source);
 * </pre></code>
 *
 */
public final class FuelReportingRow_ViewBinder
  implements ViewBinder<gbis.gbandroid.ui.station.reporting.FuelReportingRow> {
  /**
   * Creates a new unbinder for {@code target}.
   */
  @Override
  public Unbinder bind(ViewFinder finder,
      gbis.gbandroid.ui.station.reporting.FuelReportingRow target, Object source) {
    // Passes target, finder and source straight to the unbinder. The binder keeps no state, so one
    // instance serves every row.
    return new FuelReportingRowUnbinder<>(target, finder, source);
  }
}
