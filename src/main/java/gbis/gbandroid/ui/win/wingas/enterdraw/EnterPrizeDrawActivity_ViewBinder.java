/*
 * Connects ButterKnife to EnterPrizeDrawActivity: bind wraps the target, finder and source in an
 * EnterPrizeDrawActivityViewBinding and returns it as the Unbinder.
 */
package gbis.gbandroid.ui.win.wingas.enterdraw;

import butterknife.Unbinder;

import unnamed.EnterPrizeDrawActivityViewBinding;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class EnterPrizeDrawActivity_ViewBinder implements ViewBinder<EnterPrizeDrawActivity> {
    @Override public Unbinder bind(ViewFinder finder, EnterPrizeDrawActivity target, Object source) {
        return new EnterPrizeDrawActivityViewBinding<>(target, finder, source);
    }
}
