package com.solbetor.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that clips its content to a rounded rectangle.
 */
public class RoundedConstraintLayout extends ConstraintLayout {

    private Path clipPath;
    private float radius = 11f;

    public RoundedConstraintLayout(Context context) {
        super(context);
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Clipping around super.draw covers background, children and foreground. Save and restore keep
     * the clip from affecting whatever the canvas draws next.
     */
    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        buildClipPath(w, h);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        if (clipPath != null) {
            buildClipPath(getWidth(), getHeight());
        }
        invalidate();
    }

    /**
     * The path is rebuilt on size change and on radius change, so it uses the current radius and
     * spans the full w by h bounds.
     */
    private void buildClipPath(int w, int h) {
        RectF rectF = new RectF(0, 0, w, h);
        clipPath = new Path();
        clipPath.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        clipPath.close();
    }

}
