package gbis.gbandroid.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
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
        this(view, (byte)0);
    }

    /**
     * -2 is WRAP_CONTENT for both width and height, and true makes the popup focusable. The byte
     * parameter exists only to give this constructor its own signature.
     */
    private GbPopupWindow(final View view, final byte b) {
        super(view, -2, -2, true);
        this.configure(view.getContext());
    }

    private void configure(final Context context) {
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_dropdown));
    }

    public final void show(final View view) {
        this.showAboveView(view);
    }

    private void showAboveView(final View view) {
        final int[] array = new int[2];
        view.getLocationInWindow(array);
        final int n = 0 + array[0];
        // Distance from the bottom of the root view up to the anchor's top edge. Example: root
        // height 1000 with the anchor top at 600 gives 400.
        final int n2 = view.getRootView().getHeight() - array[1] + 0;
        final Rect rect = new Rect();
        this.getBackground().getPadding(rect);
        // 8388691 is Gravity.BOTTOM | Gravity.START. The popup's bottom is lowered by the
        // background's top padding. Example: 400 - 10 = 390.
        this.showAtLocation(view, 8388691, n, n2 - rect.top);
    }
}
