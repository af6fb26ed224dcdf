/*
 * Builds a one-line banner for a place and attaches it to an activity's content view. The place
 * name fills the row and opens the place's listing when tapped, and a close button removes the
 * banner and marks the place dismissed. The style decides the colors, the edge and the offset.
 * show adds at most one view per tip, and dismiss removes and forgets it so the tip can be shown
 * again. Each of the two reports shown or hidden to the base tip.
 */
package com.pelvera;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvera.internal.BaseXoneTip;

/**
 * The tip shown over an activity while the user is at a place: the place's name (tap: its listing) and a
 * close button.
 */
public class XoneTip extends BaseXoneTip {
    public interface XoneTipListener {
        void onTipClicked(LocationContext context);

        void onTipDismissed(LocationContext context);
    }

    private final Activity mActivity;
    private final XoneTipStyle mStyle;
    private LinearLayout mView;

    public XoneTip(Activity activity, LocationContext context, XoneTipStyle style) {
        super(context);
        mActivity = activity;
        mStyle = style;
    }

    public View getView() {
        return mView;
    }

    public void show(boolean animated, final XoneTipListener listener) {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        // Does nothing when the activity has no content view or this tip is already on screen, so
        // repeated calls do not stack banners.
        if (content == null || mView != null) {
            return;
        }
        mView = new LinearLayout(mActivity);
        mView.setBackgroundColor(mStyle.getBackgroundColor());
        TextView name = new TextView(mActivity);
        name.setText(mLocationContext.getLocationName());
        name.setTextColor(mStyle.getLocationNameColor());
        // The listener hears of the tap first, and the listing opens whether or not a listener was
        // given.
        name.setOnClickListener(v -> {
            if (listener != null) listener.onTipClicked(mLocationContext);
            XoneManager.showListingActivity(mLocationContext, mActivity);
        });
        TextView close = new TextView(mActivity);
        close.setText("\u2715");
        close.setTextColor(mStyle.getLocationNameColor());
        close.setContentDescription("Close");
        // The dismissal is recorded before the view is removed, and the listener is told last,
        // once the banner is gone.
        close.setOnClickListener(v -> {
            recordDismissedByUser();
            dismiss(animated);
            if (listener != null) listener.onTipDismissed(mLocationContext);
        });
        // A width of 0 with weight 1 lets the name take all the width the close button leaves.
        mView.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mView.addView(close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mStyle.getShowFromBottom() ? Gravity.BOTTOM : Gravity.TOP);
        // The offset becomes the margin on the edge the banner is pinned to. For example, an
        // offset of 40 with bottom placement leaves 40 pixels below the banner.
        if (mStyle.getShowFromBottom()) params.bottomMargin = mStyle.getOffset(); else params.topMargin = mStyle.getOffset();
        content.addView(mView, params);
        // The banner fades in from fully transparent, and without animation it appears at once.
        if (animated) {
            mView.setAlpha(0f);
            mView.animate().alpha(1f);
        }
        recordShown();
    }

    public void dismiss(boolean animated) {
        // If the tip is not shown there is nothing to remove, and no hidden record is made.
        if (mView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        // Clearing the view lets a later show build the banner again.
        mView = null;
        recordHidden();
    }
}
