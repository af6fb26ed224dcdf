/*
 * Lets ButterKnife bind BroadcastBannerView by returning a BroadcastBannerViewUnbinder built from
 * the target, finder and source.
 */
package gbis.gbandroid.ui.broadcast;

import butterknife.Unbinder;

import unnamed.BroadcastBannerViewUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class BroadcastBannerView_ViewBinder implements ViewBinder<BroadcastBannerView> {
    @Override
    public Unbinder bind(ViewFinder finder, BroadcastBannerView target, Object source) {
        return new BroadcastBannerViewUnbinder<>(target, finder, source);
    }
}
