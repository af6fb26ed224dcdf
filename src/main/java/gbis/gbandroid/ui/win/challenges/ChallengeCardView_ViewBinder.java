/*
 * Makes the unbinder for a `ChallengeCardView`, passing it the target, finder, source and the
 * resources taken from the source's context.
 */
package gbis.gbandroid.ui.win.challenges;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ChallengeCardViewUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class ChallengeCardView_ViewBinder implements ViewBinder<ChallengeCardView> {
    @Override public Unbinder bind(ViewFinder finder, ChallengeCardView target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new ChallengeCardViewUnbinder<>(target, finder, source, res);
    }
}
