/*
 * Makes the unbinder for a `ChallengesDetailsActivity`, passing it the target, finder, source and
 * the resources taken from the source's context.
 */
package gbis.gbandroid.ui.win.challenges.details;

import android.content.res.Resources;

import butterknife.Unbinder;

import unnamed.ChallengesDetailsActivityUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class ChallengesDetailsActivity_ViewBinder implements ViewBinder<ChallengesDetailsActivity> {
    @Override public Unbinder bind(ViewFinder finder, ChallengesDetailsActivity target, Object source) {
        Resources res = finder.getContext(source).getResources();
        return new ChallengesDetailsActivityUnbinder<>(target, finder, source, res);
    }
}
