/*
 * Draws a close icon as an X: two gray, anti-aliased diagonal lines, top-left to bottom-right and
 * bottom-left to top-right, each end pulled in from the view's corners by the same inset.
 */
package com.localytics.androidx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

class CloseIconView extends View
{
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int strokeColor = ContextCompat.getColor(getContext(), android.R.color.darker_gray);
    private float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.getResources().getDisplayMetrics());
    /**
     * The expression reduces to strokeWidth / 2, e.g. an 8px stroke gives sqrt(32 - 16) = 4px
     * inset.
     */
    private float inset = (float) Math.sqrt(Math.pow(Math.sqrt(Math.pow(strokeWidth, 2) / 2), 2) - Math.pow(strokeWidth / 2, 2));

    protected CloseIconView(Context context)
    {
        super(context, null, 0);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas)
    {
        // Paint settings are reapplied on each draw before both lines use them.
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);

        canvas.drawLine(inset, inset, getWidth() - inset, getHeight() - inset, paint);
        canvas.drawLine(inset, getHeight() - inset, getWidth() - inset, inset, paint);
    }
}
