/*
 * Shows text rotated a quarter turn by swapping width and height during measuring and rotating the
 * canvas before drawing the text layout. The text reads top to bottom unless the initial gravity
 * is bottom, in which case it reads bottom to top.
 */
package com.solbetor.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that draws its text rotated by 90 degrees.
 */
public class VerticalTextView extends AppCompatTextView {
    /**
     * Fixed in the constructor, so changing gravity later does not change the direction.
     */
    final boolean rotateClockwise;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int gravity = getGravity();
        // Bottom gravity selects counterclockwise rotation and replaces the bottom bit with top,
        // keeping the horizontal bits.
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            rotateClockwise = false;
        } else {
            rotateClockwise = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        canvas.save();

        // Translating before rotating moves the origin to the top-right corner for 90 degrees and
        // to the bottom-left corner for -90, so the rotated text stays inside the view bounds.
        if (rotateClockwise) {
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }

        // Padding offsets are applied inside the rotated frame, and only the text layout is drawn,
        // with no call to super.onDraw.
        if (getLayout() != null) {
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the two specs swapped and then swaps the result; text that measures 300 by
        // 50 ends up reported as 50 wide and 300 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }


}
