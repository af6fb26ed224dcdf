/*
 * Builds the NumberPickingDialogBinding for a dialog. It first gets a Context from the source
 * through the finder, then passes that context's Resources and Theme to the binding along with the
 * target, finder and source.
 */
package gbis.gbandroid.ui.win.wingas;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.NumberPickingDialogBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class NumberPickingDialog_ViewBinder implements ViewBinder<NumberPickingDialog> {
    @Override public Unbinder bind(ViewFinder finder, NumberPickingDialog target, Object source) {
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        return new NumberPickingDialogBinding<>(target, finder, source, res, theme);
    }
}
