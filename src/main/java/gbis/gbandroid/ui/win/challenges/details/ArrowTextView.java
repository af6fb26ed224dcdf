/*
 * A `TextView` that paints a filled rounded rectangle with a triangular arrow at its bottom-right
 * corner, then draws its text on top. The constructor reads radius, arrow length and colour from
 * styled attributes. `onDraw` fills in default sizes for zero values, draws the body path from
 * `buildRoundedPath` and then the reusable triangle path. The setters update a value and call
 * `invalidate` so the next draw uses it.
 */
package gbis.gbandroid.ui.win.challenges.details;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import gbis.gbandroid.R;

public class ArrowTextView extends TextView {
    private float radius;
    private float arrowLength;
    private int bgColor;
    private Paint paint;
    private Path path;

    public ArrowTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ArrowTextView, 0, 0);
        try {
            radius = ta.getDimension(R.styleable.ArrowTextView_radius, 0);
            arrowLength = ta.getDimension(R.styleable.ArrowTextView_arrowLength, 0);
            // Keeps the arrow at least twice the radius: a radius of 6 with an arrow of 8 becomes
            // an arrow of 12. When both are 0 they stay 0, and `onDraw` later applies its
            // defaults.
            if (arrowLength <= radius * 2) arrowLength = radius * 2;
            bgColor = ta.getColor(R.styleable.ArrowTextView_bgColor, Color.RED);
        } finally {
            ta.recycle();
        }

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        // A colour of 0 is treated as unset and drawn red.
        paint.setColor(bgColor == 0 ? Color.RED : bgColor);
        paint.setAntiAlias(true);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero radius becomes 5dp in pixels and is stored in the field, so the conversion runs
        // only once per zero value.
        if(radius == 0) {
            radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        }

        if(arrowLength == 0) {
            arrowLength = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        }

        // The body ends a radius below the arrow's top edge. With a height of 100, an arrow of 20
        // and a radius of 5, the body's bottom is at 85 while the triangle starts at 80, so the
        // triangle covers the body's bottom-right rounded corner.
        float mainBodyHeight = getHeight() - arrowLength + radius;
        canvas.drawPath(buildRoundedPath(0, 0, getWidth(), mainBodyHeight, radius, radius, true, true, true, true), paint);

        // The path field is reused on every draw and must be cleared first. The triangle runs from
        // (width, height−arrow) down to the bottom-right corner, then to (width−arrow,
        // height−arrow), and back.
        path.reset();
        path.moveTo(getWidth(), getHeight() - arrowLength);
        path.lineTo(getWidth(), getHeight() );
        path.lineTo(getWidth() - arrowLength, getHeight() - arrowLength);
        path.lineTo(getWidth(), getHeight() - arrowLength);
        canvas.drawPath(path, paint);

        // The text is drawn after both shapes so that it sits on top of them.
        super.onDraw(canvas);
    }

    /**
     * Limits each radius to the range 0 to half the matching side, so a width of 100 with an `rx`
     * of 60 uses 50 and leaves a straight edge of 0. Starting on the right edge below the top, it
     * goes round counter-clockwise with relative moves. Each corner is a quadratic curve when its
     * flag is true, otherwise two straight segments that meet at a square corner.
     */
    public Path buildRoundedPath(float left, float top, float right, float bottom, float rx, float ry, boolean tl, boolean tr, boolean br, boolean bl) {
        Path path = new Path();
        if (rx < 0) rx = 0;
        if (ry < 0) ry = 0;
        float width = right - left;
        float height = bottom - top;
        if (rx > width / 2) rx = width / 2;
        if (ry > height / 2) ry = height / 2;
        float widthMinusCorners = (width - 2 * rx);
        float heightMinusCorners = (height - 2 * ry);

        path.moveTo(right, top + ry);
        if (tr)
            path.rQuadTo(0, -ry, -rx, -ry);//top-right corner
        else{
            path.rLineTo(0, -ry);
            path.rLineTo(-rx,0);
        }
        path.rLineTo(-widthMinusCorners, 0);
        if (tl)
            path.rQuadTo(-rx, 0, -rx, ry); //top-left corner
        else{
            path.rLineTo(-rx, 0);
            path.rLineTo(0, ry);
        }
        path.rLineTo(0, heightMinusCorners);

        if (bl)
            path.rQuadTo(0, ry, rx, ry);//bottom-left corner
        else{
            path.rLineTo(0, ry);
            path.rLineTo(rx,0);
        }

        path.rLineTo(widthMinusCorners, 0);
        if (br)
            path.rQuadTo(rx, 0, rx, -ry); //bottom-right corner
        else{
            path.rLineTo(rx, 0);
            path.rLineTo(0, -ry);
        }

        path.rLineTo(0, -heightMinusCorners);

        path.close();

        return path;
    }

    /**
     * The constructor's rule that the arrow is at least twice the radius is not applied here, and
     * a value of 0 is replaced with the 10dp default at the next draw.
     */
    public void setArrowLength(float arrowLength) {
        this.arrowLength = arrowLength;

        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;

        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        // Follows the same rule as `initPaint`: a colour of 0 paints red.
        paint.setColor(bgColor == 0 ? Color.RED : bgColor);

        invalidate();
    }
}
