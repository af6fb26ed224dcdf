/*
 * Text view that paints a filled speech-bubble background behind its text: a rounded rectangle
 * plus a right-angled triangle whose tip is the view's bottom-right corner. Radius, arrow length
 * and color come from XML attributes, and onDraw supplies 5 dp and 10 dp when either length is
 * zero. The setters change one value and invalidate; setBgColor also rebuilds the paint.
 */
package com.solbetor.mobile.win.challenges.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.StyleableIds;

public class ArrowTextView extends AppCompatTextView {

    /**
     * Both are in pixels; when read from XML, arrowLength is kept at no less than twice the
     * radius.
     */
    private float radius, arrowLength;

    private int bgColor;

    private Paint paint;

    private Path arrowPath;

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.ArrowTextView, 0, 0);
        try {
            radius = a.getDimension(StyleableIds.ArrowTextView_radius, 0f);
            arrowLength = a.getDimension(StyleableIds.ArrowTextView_arrowLength, 0f);
            // For example, radius 6 px with arrowLength 8 px becomes 12 px. This keeps the bubble
            // bottom, height minus arrowLength plus radius, at least one radius above the view's
            // bottom.
            if (arrowLength <= radius * 2) {
                arrowLength = radius * 2;
            }

            bgColor = a.getColor(StyleableIds.ArrowTextView_bgColor, Color.RED);
        } finally {
            a.recycle();
        }

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // A color of 0, fully transparent black, is treated as unset and painted red.
        paint.setColor(bgColor == 0 ? Color.RED : bgColor);
        paint.setAntiAlias(true);

        // Reused across frames; onDraw resets it before each use.
        arrowPath = new Path();
    }


    /**
     * Builds a rectangle path whose corners are each rounded or square. Negative radii become 0,
     * and radii above half the width or height are capped. For example, a 40 by 20 box with rx =
     * ry = 15 gets rrx 15 and rry 10. The path starts on the right edge just below the top-right
     * corner and runs along the top, left, bottom and right edges. A square corner is drawn as two
     * straight segments meeting at the box corner.
     */
    public Path buildBubblePath(final float left, final float top, final float right, final float bottom,
                                final float rx, final float ry,
                                final boolean tl, final boolean tr, final boolean br, final boolean bl) {

        Path dst = new Path();
        float rrx = rx, rry = ry;
        if (rx < 0) {
            rrx = 0;
        }

        if (ry < 0) {
            rry = 0;
        }

        float w = right - left;
        float h = bottom - top;

        if (rrx > w / 2) {
            rrx = w / 2;
        }

        if (rry > h / 2) {
            rry = h / 2;
        }

        // These are the straight edge lengths between corners; with the caps above they are
        // non-negative for a non-negative width and height.
        float widthMinusCorners = (w - (2 * rrx));
        float heightMinusCorners = (h - (2 * rry));

        dst.moveTo(right, top + rry);
        if (tr)
            dst.rQuadTo(0, -rry, -rrx, -rry);//top-right corner
        else{
            dst.rLineTo(0, -rry);
            dst.rLineTo(-rrx,0);
        }

        dst.rLineTo(-widthMinusCorners, 0);
        if (tl){
            dst.rQuadTo(-rrx, 0, -rrx, rry); //top-left corner
        } else{
            dst.rLineTo(-rrx, 0);
            dst.rLineTo(0, rry);
        }

        dst.rLineTo(0, heightMinusCorners);

        if (bl){
            dst.rQuadTo(0, rry, rrx, rry);//bottom-left corner
        } else{
            dst.rLineTo(0, rry);
            dst.rLineTo(rrx, 0);
        }

        dst.rLineTo(widthMinusCorners, 0);
        if (br){
            dst.rQuadTo(rrx, 0, rrx, -rry); //bottom-right corner
        } else{
            dst.rLineTo(rrx, 0);
            dst.rLineTo(0, -rry);
        }

        dst.rLineTo(0, -heightMinusCorners);

        dst.close();//Given close, last lineto can be removed.

        return dst;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Defaults are stored into the fields on first draw, and setRadius(0) or setArrowLength(0)
        // falls back to them again. The two-radius floor from the constructor is not reapplied
        // here.
        if (radius == 0f) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        }
        if (arrowLength == 0f) {
            arrowLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        }
        // The bubble bottom is height minus arrowLength plus radius. For example, height 40, arrow
        // 10 and radius 5 give 35, while the triangle's top edge sits at 30, so the triangle
        // covers the bubble's rounded bottom-right corner.
        Path path = buildBubblePath(0, 0, getWidth(), (getHeight() - arrowLength) + radius, radius, radius, true, true, true, true);
        canvas.drawPath(path, paint);

        arrowPath.reset();
        // The triangle runs from the right edge at the arrow's top, down to the bottom-right
        // corner, then back left by arrowLength, giving a right angle at the top-right point.
        arrowPath.moveTo(getWidth(), getHeight() - arrowLength);
        arrowPath.lineTo(getWidth(), getHeight() );
        arrowPath.lineTo(getWidth() - arrowLength, getHeight() - arrowLength);
        arrowPath.lineTo(getWidth(), getHeight() - arrowLength);
        canvas.drawPath(arrowPath, paint);
        // The shapes are drawn before super.onDraw so the text appears on top of them.
        super.onDraw(canvas);
    }

    public void setArrowLength(float arrowLength) {
        this.arrowLength = arrowLength;
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        initPaint();
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}
