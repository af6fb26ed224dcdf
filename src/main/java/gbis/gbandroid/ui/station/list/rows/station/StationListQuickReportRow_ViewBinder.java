/*
 * Creates the ButterKnife binding for StationListQuickReportRow from the target, view finder and
 * source alone, with no resource lookup. The row binds only views and click handlers.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import butterknife.Unbinder;

import unnamed.StationListQuickReportRowViewBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class StationListQuickReportRow_ViewBinder implements ViewBinder<StationListQuickReportRow> {
    @Override public Unbinder bind(ViewFinder finder, final StationListQuickReportRow target, Object source) {
        return new StationListQuickReportRowViewBinding<>(target, finder, source);
    }
}
