/*
 * Holds the paints and the progress value that a concrete progress view draws with. Subclasses
 * implement init, which runs from the three-argument constructor that the other two chain to. The
 * setters assume init has already created progressPaint and remainingPaint, for example through
 * setupBackground and setupForeground. Each setter changes one paint or the value, then calls
 * invalidate so the next draw picks it up.
 */
package com.solbetor.mobile.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress view drawn with paints: the filled part (progress colour), the remaining part (background colour), each a
 * stroke of its width, with round ends and a shadow when asked. Progress runs from 0 to maxProgress (100).
 */
public abstract class BaseProgressView extends View {
    protected Context context;
    protected int progress;
    protected int maxProgress = 100;
    protected int viewWidth;
    protected int x;
    protected Paint progressPaint;
    protected Paint remainingPaint;
    protected Paint textPaint;

    public BaseProgressView(Context context) {
        this(context, null);
    }

    public BaseProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected abstract void init(Context context);

    protected void setupBackground() {
        remainingPaint = strokePaint(Color.LTGRAY);
    }

    protected void setupForeground() {
        progressPaint = strokePaint(Color.DKGRAY);
    }

    protected void setupText() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Anti-aliased stroke paints whose width and cap keep Paint's defaults until the setters below
     * change them.
     */
    private static Paint strokePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        return paint;
    }

    public void setRoundEdge(boolean round) {
        // ROUND extends each stroke by half its width past both ends, while BUTT stops flat at the
        // ends; both paints always get the same cap.
        Paint.Cap cap = round ? Paint.Cap.ROUND : Paint.Cap.BUTT;
        progressPaint.setStrokeCap(cap);
        remainingPaint.setStrokeCap(cap);
        invalidate();
    }

    public void setShadow(boolean shadow) {
        // The shadow goes on the progress paint only: radius 2, shifted 1 down, black at alpha 64
        // of 255.
        if (shadow) progressPaint.setShadowLayer(2f, 0f, 1f, Color.argb(64, 0, 0, 0));
        else progressPaint.clearShadowLayer();
        invalidate();
    }

    /** The colour of the remaining part. */
    @Override
    public void setBackgroundColor(int color) {
        // Super is not called, so the View's own background stays as it was; this only recolours
        // the remaining part.
        remainingPaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundStrokeWidth(int width) {
        remainingPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setProgressStrokeWidth(int width) {
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Kept within 0..maxProgress. */
    public void setProgress(int progress) {
        // Clamps to 0..maxProgress: with 100 as the maximum, 150 stores 100 and -5 stores 0.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }
}
