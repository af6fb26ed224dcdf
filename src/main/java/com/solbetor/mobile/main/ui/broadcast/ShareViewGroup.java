/*
 * Compound layout of three share buttons, which setShares shows and binds to Share items according
 * to each share's receiver id. A click forwards its bound Share to whatever ShareListener is set
 * at that moment. The listener may therefore be set before or after setShares, and a null listener
 * makes clicks do nothing.
 */
package com.solbetor.mobile.main.ui.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.Share;

import java.util.ArrayList;

import unnamed.BroadcastController;
import unnamed.R;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ShareViewGroup extends LinearLayout {

    private View facebookView;
    private View twitterView;
    private View genericView;

    private BroadcastController.ShareListener shareListener;

    public ShareViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShareViewGroup(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Both constructors inflate the layout into this view, and the three lookups below rely on
        // that layout holding those ids.
        LayoutInflater.from(getContext()).inflate(R.layout.component_share_view_group, this);

        facebookView = findViewById(R.id.share_view_facebook);
        twitterView = findViewById(R.id.share_view_twitter);
        genericView = findViewById(R.id.share_view_generic);
    }

    /**
     * Buttons are only shown and bound here, so those from an earlier call stay visible.
     */
    public void setShares(ArrayList<Share> shareList) {
        for (Share share : shareList) {
            bindShare(share);
        }
    }

    private void bindShare(Share share) {
        // Receiver 1 uses facebookView, 2 uses twitterView, and anything else uses genericView.
        // For example, shares with ids 1, 5 and 7 show two buttons, and the generic one shares the
        // id 7 item, because each bind replaces the previous click listener.
        switch (share.getReceiverId()) {
            case 1:
                bindClick(facebookView, share);
                break;
            case 2:
                bindClick(twitterView, share);
                break;
            default:
                bindClick(genericView, share);
                break;
        }
    }

    private void bindClick(View view, final Share share) {
        ViewUtils.show(view);
        view.setOnClickListener(view1 -> onShareClick(share, view1));
    }

    private void onShareClick(final Share share, View view) {
        if (shareListener != null) {
            shareListener.onShare(share);
        }
    }

    public void setShareListener(BroadcastController.ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
