package gbis.gbandroid.ui.broadcast;

import butterknife.Unbinder;

import unnamed.ShareViewGroupUnbinder;
import unnamed.ViewFinder;
import unnamed.ViewBinder;

public final class ShareViewGroup_ViewBinder implements ViewBinder<ShareViewGroup> {
    @Override
    public Unbinder bind(ViewFinder finder, ShareViewGroup target, Object source) {
        return new ShareViewGroupUnbinder<>(target, finder, source);
    }
}
