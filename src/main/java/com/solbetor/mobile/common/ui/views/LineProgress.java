/*
 * Progress view that draws a horizontal bar. The filled part runs from the left edge to
 * progress/maxProgress of the usable width, and the rest is drawn to the right edge in a second
 * paint. onSizeChanged stores the width and height minus padding in inherited fields, which onDraw
 * reads through drawProgressBar. init repeats the base setup and also allocates the RectF that
 * every draw reuses.
 */
package com.solbetor.mobile.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

public class LineProgress extends BaseProgressView {

    private RectF bounds;

    public LineProgress(Context context) {
        super(context);
    }

    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void drawProgressBar(Canvas canvas) {
        // Half the usable height, which puts the bar on the vertical middle line.
        int pad = x / 2;

        Rect rect = new Rect();
        String percentText = progress + "%";
        textPaint.getTextBounds(percentText, 0, percentText.length(), rect);

        // Multiplying before dividing keeps integer precision: width 300, progress 40 and max 100
        // give 120, where 40/100 first would give 0.
        int currentWidth = viewWidth * progress / maxProgress;

        bounds.left = getPaddingLeft();
        bounds.top = pad;
        bounds.right = currentWidth;
        bounds.bottom = pad;

        // The filled part is drawn only when progress is above 2.
        if(progress > 2){
            canvas.drawRect(bounds, progressPaint);
        }

        // The remainder starts at the filled width and runs to the right padding edge. It is
        // skipped at full progress.
        if(progress < maxProgress){
            canvas.drawRect(bounds.width(), pad, viewWidth - getPaddingRight(), pad, remainingPaint);
        }
    }
    @Override
    protected void init(Context context) {
        this.context = context;
        this.progress = 0;
        setupBackground();
        setupForeground();
        setupText();
        bounds = new RectF();
    }
    @Override
    protected void setupBackground() {
        super.setupBackground();
    }
    @Override
    protected void setupForeground() {
        super.setupForeground();
    }
    @Override
    protected void setupText() {
        super.setupText();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressBar(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The padding is zeroed after each measure. The padding subtracted in onSizeChanged, which
        // follows measurement, is then zero.
        this.setPadding(0,0,0,0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //Account for padding
        float xPad = (float)(getPaddingLeft() + getPaddingRight());
        float yPad = (float)(getPaddingTop() + getPaddingBottom());

        viewWidth = (int)(w - xPad);
        // x holds the usable height, which drawProgressBar halves to place the bar.
        x = (int)(h - yPad);

        setMeasuredDimension(viewWidth, x);
    }
}
