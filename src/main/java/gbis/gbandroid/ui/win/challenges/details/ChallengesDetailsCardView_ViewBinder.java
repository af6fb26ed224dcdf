/*
 * Makes the unbinder for a `ChallengesDetailsCardView`, passing it the target, finder, source and
 * the resources taken from the source's context.
 */
package gbis.gbandroid.ui.win.challenges.details;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ChallengesDetailsCardViewUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class ChallengesDetailsCardView_ViewBinder implements ViewBinder<ChallengesDetailsCardView> {
    @Override public Unbinder bind(ViewFinder finder, ChallengesDetailsCardView target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new ChallengesDetailsCardViewUnbinder<>(target, finder, source, res);
    }
}
