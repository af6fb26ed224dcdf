/*
 * Draws a white, round-capped line across the middle of the view and widens it on demand.
 * startGrowAnimation animates lineWidth from roundedRectangleWidth to the screen width over 500
 * ms, and each frame redraws through onDraw. When the animation ends, the GrowthListener given to
 * setListener hears onGrowthEnd. lineWidth is the only state that the animator and onDraw share.
 */
package gbis.gbandroid.ui.home.button;

import gbis.gbandroid.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import unnamed.DimensionUtils;

public class GrowingLineView extends View {

    private GrowthListener listener;
    private Paint linePaint;
    /**
     * Length of the drawn line in pixels; it starts at roundedRectangleWidth and is rewritten by
     * each animation frame.
     */
    private int lineWidth;

    @BindDimen(R.dimen.roundedRectangleWidth)
    int roundedRectangleWidth;

    @BindDimen(R.dimen.strokeThickness)
    int strokeThickness;

    /**
     * Fired when the line growth completes.
     */
    public interface GrowthListener {
        void onGrowthEnd();
    }

    public GrowingLineView(Context context) {
        this(context, null);
    }

    public GrowingLineView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public GrowingLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Binding must come first, because the paint's stroke width and the starting lineWidth
        // read the bound dimensions, which are still zero before it.
        ButterKnife.bind(this);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(strokeThickness);
        linePaint.setAntiAlias(true);

        lineWidth = roundedRectangleWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The centre comes from the screen width, not the view's width, so the line is centred on
        // the screen only when the view starts at the screen's left edge. Example: a 1080-pixel
        // screen with lineWidth 301 gives centerX 540, left 390 and right 690, because lineWidth /
        // 2 is integer division and drops the half pixel.
        final int centerX = DimensionUtils.getScreenWidth(getContext()) / 2;
        final float left = centerX - lineWidth / 2;
        final float right = centerX + lineWidth / 2;

        final float centerY = getHeight() / 2f;

        canvas.drawLine(left, centerY, right, centerY, linePaint);
    }

    public void startGrowAnimation() {
        // The animator is local, so each call starts a new, independent animation, and its last
        // frame makes the line as wide as the screen.
        final ValueAnimator animator = ValueAnimator.ofInt(
            roundedRectangleWidth,
            DimensionUtils.getScreenWidth(getContext())
        );

        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lineWidth = (Integer) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // No-op
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // If no listener is set, the end of the animation passes unheard.
                if (listener != null) {
                    listener.onGrowthEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // No-op
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // No-op
            }
        });
        animator.start();
    }

    /**
     * Sets the listener which is notified of grow animation callbacks.
     */
    public void setListener(GrowthListener listener) {
        this.listener = listener;
    }
}
