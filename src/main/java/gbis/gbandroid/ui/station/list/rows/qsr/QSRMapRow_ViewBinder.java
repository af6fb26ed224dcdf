/*
 * Creates the ButterKnife binding for QSRMapRow. It passes both the Resources and the Theme of the
 * source's context, so the binding can resolve theme-dependent resources as well as the bound
 * views.
 */
package gbis.gbandroid.ui.station.list.rows.qsr;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.QSRMapRowViewBinding;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class QSRMapRow_ViewBinder implements ViewBinder<QSRMapRow> {
    @Override public Unbinder bind(ViewFinder finder, final QSRMapRow target, Object source) {
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        return new QSRMapRowViewBinding<>(target, finder, source, res, theme);
    }
}
