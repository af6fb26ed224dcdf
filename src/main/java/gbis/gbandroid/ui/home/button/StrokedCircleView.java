/*
 * Draws a white ring as a stroked rounded rectangle whose corner radius equals the circle
 * diameter, with a line strokeThickness wide. The sizes come from the binding in the constructor,
 * which must run before initPaint reads them.
 */
package gbis.gbandroid.ui.home.button;

import gbis.gbandroid.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindDimen;
import butterknife.ButterKnife;

public class StrokedCircleView extends View {

    @BindDimen(R.dimen.circleDiameter)
    int circleDiameter;
    @BindDimen(R.dimen.strokeThickness)
    int strokeThickness;

    private RectF bounds;
    private Paint paint;

    public StrokedCircleView(Context context) {
        this(context, null);
    }

    public StrokedCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public StrokedCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);
        initPaint();
        invalidate();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeThickness);
        paint.setAntiAlias(true);
        // These initial bounds are replaced on every draw.
        bounds = new RectF(0f, 0f, circleDiameter, circleDiameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by strokeThickness on every side; the stroke is centered on the path, so diameter
        // 100 and stroke 4 give a 4..96 square whose line covers 2..6 and 94..98 and stays inside
        // the view.
        bounds.top = strokeThickness;
        bounds.bottom = circleDiameter - strokeThickness;
        bounds.left = strokeThickness;
        bounds.right = circleDiameter - strokeThickness;
        canvas.drawRoundRect(bounds, circleDiameter, circleDiameter, paint);
    }
}
