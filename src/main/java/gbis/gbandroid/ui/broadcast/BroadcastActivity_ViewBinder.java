/*
 * Lets ButterKnife bind BroadcastActivity by returning a BroadcastActivityUnbinder built from the
 * target, finder and source.
 */
package gbis.gbandroid.ui.broadcast;

import butterknife.Unbinder;

import unnamed.BroadcastActivityUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class BroadcastActivity_ViewBinder implements ViewBinder<BroadcastActivity> {
    @Override
    public Unbinder bind(ViewFinder finder, BroadcastActivity target, Object source) {
        return new BroadcastActivityUnbinder<>(target, finder, source);
    }
}
