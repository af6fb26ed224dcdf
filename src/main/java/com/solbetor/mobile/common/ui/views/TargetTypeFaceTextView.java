/*
 * Shows a single image beside the text of a custom-font text view, where the image arrives through
 * an ImageTarget that an image loader fills. Callers hand getTarget() to the loader. On success
 * the bitmap is wrapped and placed; on failure the error drawable is placed instead. Both go
 * through setDrawable, which uses the side held in drawablePosition.
 */
package com.solbetor.mobile.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import unnamed.ImageTarget;
import unnamed.ImageTransition;

public class TargetTypeFaceTextView extends TypeFaceTextView {

    // 0 = top, 1 = bottom, 2 = left, 3 = right
    private int drawablePosition = 2;

    public TargetTypeFaceTextView(Context context) {
        super(context);
    }

    public TargetTypeFaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetTypeFaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each view instance has its own target, so loaded results land only on that view's compound
     * drawables.
     */
    private ImageTarget<Bitmap> target = new ImageTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, ImageTransition<? super Bitmap> transition) {
            setDrawable(new BitmapDrawable(getResources(), resource));
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            setDrawable(errorDrawable);
        }
    };

    public ImageTarget<Bitmap> getTarget() {
        return target;
    }

    /**
     * setCompoundDrawablesWithIntrinsicBounds replaces all four sides, so a drawable set earlier
     * on another side is cleared. A position outside 0 to 3 matches no case and leaves the
     * drawables unchanged.
     */
    public void setDrawable(Drawable drawable) {
        switch (drawablePosition) {
            case 0:
                setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                break;
            case 1:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
                break;
            case 2:
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                break;
            case 3:
                setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                break;
        }

    }

    /**
     * The position is read only when a drawable is placed, so set it before the image is
     * delivered. It takes the same 0 to 3 codes as drawablePosition.
     */
    public void setImageOrientation(int index) {
        drawablePosition = index;
    }
}
