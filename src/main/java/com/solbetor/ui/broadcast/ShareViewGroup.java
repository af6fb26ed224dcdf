/*
 * Shows up to three share buttons inflated from view_share_group, one slot per receiver kind, and
 * reports taps to a ShareListener.
 */
package com.solbetor.ui.broadcast;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbetor.mobile.common.entities.Share;
import com.solbetor.mobile.common.utils.ViewUtils;
import com.solbetor.ui.LayoutIds;
import com.solbetor.ui.NavigationHelper;
import com.solbetor.ui.ViewIds;

import java.util.ArrayList;

public class ShareViewGroup extends LinearLayout {

    private View firstReceiverView,secondReceiverView,otherReceiverView;
    /**
     * May be null, and taps are then ignored.
     */
    private NavigationHelper.ShareListener shareListener;
    public ShareViewGroup(Context context) {
        super(context);
        initViews();
    }
    public ShareViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    public void setShareListener(NavigationHelper.ShareListener shareListener) {
        this.shareListener = shareListener;
    }
    private void bindShareView(View view, final Share share) {
        ViewUtils.show(view);
        view.setOnClickListener(view1 -> onShareViewClicked(share, view1));
    }
    private void bindShare(Share share) {
        // Receiver ids 1 and 2 get their own slots, and every other id uses the third slot. When
        // two shares map to one slot, the later share in the list owns the click.
        switch (share.getReceiverId()) {
            case 1:
                bindShareView(firstReceiverView, share);
                break;
            case 2:
                bindShareView(secondReceiverView, share);
                break;
            default:
                bindShareView(otherReceiverView, share);
                break;
        }
    }
    private void initViews() {
        // Inflates into this layout itself, so the receiver slots are children looked up by id.
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_share_group,this);
        this.firstReceiverView = findViewById(ViewIds.share_receiver_one);
        this.secondReceiverView = findViewById(ViewIds.share_receiver_two);
        this.otherReceiverView = findViewById(ViewIds.share_receiver_other);
    }
    private void onShareViewClicked(Share share, View view) {
        if (shareListener != null) {
            shareListener.onShareSelected(share);
        }
    }

    /**
     * Slots are only shown here, never hidden, so a slot with no matching share keeps its layout
     * visibility. A null list throws NullPointerException on iteration.
     */
    public void setShares(ArrayList<Share> shares) {
        for (Share share : shares) {
            bindShare(share);
        }
    }
}
