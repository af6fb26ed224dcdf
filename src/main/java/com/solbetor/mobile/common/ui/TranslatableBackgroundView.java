/*
 * Shifts everything the view draws, background included, by an x and y pixel offset; each setter
 * stores its offset and asks for a redraw.
 */
package com.solbetor.mobile.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view whose drawing can be offset on its x and y axes.
 */
public class TranslatableBackgroundView extends View {

    private int offsetY;
    private int offsetX;

    public TranslatableBackgroundView(Context context) {

        super(context);
    }

    public TranslatableBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslatableBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // Translating before super.draw moves the background and the content together; the view's
        // own bounds stay where they are.
        canvas.translate(offsetX, offsetY);
        super.draw(canvas);
    }

    /**
     * These take an int, so they overload rather than override View's float setTranslationX and
     * setTranslationY, which still move the whole view.
     */
    public void setTranslationX(int px) {
        offsetX = px;
        invalidate();
    }

    public void setTranslationY(int px) {
        offsetY = px;
        invalidate();
    }


}
