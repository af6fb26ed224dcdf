/*
 * An ImageView that leaves its leftmost pixelsToClip pixels undrawn. On every draw it moves the
 * left edge of the canvas clip right by that amount before the normal image drawing runs. Setting
 * the value does not redraw the view by itself; the caller must invalidate it.
 */
package gbis.gbandroid.ui.onboarding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClippableImageView extends ImageView {

    private Rect clipBounds = new Rect();
    private int pixelsToClip;

    public ClippableImageView(Context context) {
        super(context);
    }

    public ClippableImageView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public ClippableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.getClipBounds(clipBounds);
        clipBounds.left = clipBounds.left + pixelsToClip;

        // If at most two pixels would remain visible, hide the entire bitmap.
        if (clipBounds.left + 2 >= clipBounds.right){
            // For example, with clip bounds 100..400 and pixelsToClip 299, left becomes 399. Since
            // 399+2 >= 400, left is set to 400 and nothing is drawn.
            clipBounds.left = clipBounds.right;
        }

        canvas.clipRect(clipBounds);
        super.onDraw(canvas);
    }

    public void setPixelsToClip(int pixelsToClip) {
        this.pixelsToClip = pixelsToClip;
    }
}
