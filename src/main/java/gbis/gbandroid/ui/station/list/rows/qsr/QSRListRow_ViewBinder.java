/*
 * Creates the ButterKnife binding for QSRListRow. It looks up Resources from the source's context
 * so the binding can fill dimension fields such as logoSize along with the views.
 */
package gbis.gbandroid.ui.station.list.rows.qsr;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.QSRListRowViewBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class QSRListRow_ViewBinder implements ViewBinder<QSRListRow> {
    @Override public Unbinder bind(ViewFinder finder, final QSRListRow target, Object source) {
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        return new QSRListRowViewBinding<>(target, finder, source, res);
    }
}
