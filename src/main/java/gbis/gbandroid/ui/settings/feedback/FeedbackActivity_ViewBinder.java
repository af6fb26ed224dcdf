/*
 * Binds a FeedbackActivity by passing target, finder and source to a new FeedbackActivityUnbinder,
 * returned as the Unbinder for later release.
 */
package gbis.gbandroid.ui.settings.feedback;

import butterknife.Unbinder;

import unnamed.FeedbackActivityUnbinder;
import unnamed.ViewBinder;
import unnamed.ViewFinder;

public final class FeedbackActivity_ViewBinder implements ViewBinder<FeedbackActivity> {
    @Override
    public Unbinder bind(ViewFinder finder, FeedbackActivity target, Object source) {
        return new FeedbackActivityUnbinder<>(target, finder, source);
    }
}
