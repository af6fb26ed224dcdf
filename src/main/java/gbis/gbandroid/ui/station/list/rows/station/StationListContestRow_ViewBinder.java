/*
 * Creates the ButterKnife binding for StationListContestRow. It resolves Resources from the
 * source's context so that dimension fields like contestImageSize are filled along with the views.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.StationListContestRowViewBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class StationListContestRow_ViewBinder implements ViewBinder<StationListContestRow> {
    @Override public Unbinder bind(ViewFinder finder, final StationListContestRow target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new StationListContestRowViewBinding<>(target, finder, source, res);
    }
}
