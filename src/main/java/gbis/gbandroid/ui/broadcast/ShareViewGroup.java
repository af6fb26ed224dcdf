/*
 * Row with three share targets: Facebook, Twitter and generic. setShares shows the target that
 * matches each share's type and makes a click on it report that share to the current listener. The
 * listener is read at click time, so it can be set or cleared after the shares are bound.
 */
package gbis.gbandroid.ui.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.sharing.Share;

import java.util.ArrayList;

import unnamed.ShareController;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ShareViewGroup extends LinearLayout {

    @BindView
    public View facebookShareView;

    @BindView
    public View twitterShareView;

    @BindView
    public View genericShareView;

    /**
     * May be null; clicks then do nothing.
     */
    private ShareController.ShareListener shareListener;

    public ShareViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareViewGroup(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_share_view_group, this);
        ButterKnife.bind(this);
    }

    public void setShares(ArrayList<Share> shares) {
        // The list must be non-null. Views for types not in the list keep whatever visibility they
        // already had.
        for (Share share : shares) {
            addShare(share);
        }
    }

    private void addShare(Share share) {
        // Type 1 goes to the Facebook view and 2 to the Twitter view; anything else goes to the
        // generic view. With two shares of one type, the second replaces the first's click
        // listener, so only the later share is ever reported.
        switch (share.getShareType()) {
            case 1:
                bindShareView(facebookShareView, share);
                break;
            case 2:
                bindShareView(twitterShareView, share);
                break;
            default:
                bindShareView(genericShareView, share);
        }
    }

    private void bindShareView(View shareView, final Share share) {
        ViewUtils.show(shareView);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time rather than at bind time, so setting a listener later
                // still takes effect.
                if (shareListener != null) {
                    shareListener.onShareSelected(share);
                }
            }
        });
    }

    public void setShareListener(ShareController.ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
