/*
 * A PopupWindow subclass in which both public constructors apply the same outside-touch, animation
 * and background setup. The view-based constructor makes a focusable, wrap-content popup around
 * that view. show places the popup so that its bottom edge sits at the anchor's top and its left
 * edge matches the anchor's left.
 */
package gbis.gbandroid.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import gbis.gbandroid.R;

public class GbPopupWindow extends PopupWindow {
    private GbPopupWindow() {
    }

    public GbPopupWindow(final Context context) {
        super(context);
        this.configure(context);
    }

    public GbPopupWindow(final View view) {
        // Delegates to the private constructor with the marker byte.
        this(view, (byte)0);
    }

    /**
     * true makes the popup focusable. The byte parameter exists only to give this constructor its
     * own signature.
     */
    private GbPopupWindow(final View view, final byte marker) {
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.configure(view.getContext());
    }

    private void configure(final Context context) {
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        // showAboveView reads this background's padding, so this setup must run before show is
        // called.
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_dropdown));
    }

    public final void show(final View view) {
        this.showAboveView(view);
    }

    private void showAboveView(final View view) {
        final int[] anchorLocation = new int[2];
        view.getLocationInWindow(anchorLocation);
        final int x = anchorLocation[0];
        // With Gravity.BOTTOM, the y offset is measured up from the window's bottom. For a 1000 px
        // root and an anchor top at 600, the offset is 400.
        final int distanceFromBottom = view.getRootView().getHeight() - anchorLocation[1];
        final Rect rect = new Rect();
        this.getBackground().getPadding(rect);
        // The popup's bottom is lowered by the background's top padding. Example: 400 - 10 = 390.
        this.showAtLocation(view, Gravity.BOTTOM | Gravity.START, x, distanceFromBottom - rect.top);
    }
}
