package gbis.gbandroid.ui.home.button;

import gbis.gbandroid.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import unnamed.DialogUtils;
import unnamed.DimensionUtils;

/**
 * Draws a white outline that transforms between a circle and a rounded rectangle.
 */
public class CircleAndRectangleTransformView extends View  {

    private ValueAnimator toRectangleAnimator;
    private ValueAnimator fillAnimator;
    private RectF bounds;
    private Paint paint;
    private int currentWidth,
                currentHeight,
                cornerRadius;
    private TransformListener listener;

    @BindDimen(R.dimen.circleDiameter)
    int circleDiameter;
    @BindDimen(R.dimen.roundedRectangleWidth)
    int roundedRectangleWidth;
    @BindDimen(R.dimen.roundedRectangleHeight)
    int roundedRectangleHeight;
    @BindDimen(R.dimen.strokeThickness)
    int strokeThickness;
    @BindDimen(R.dimen.initialFillWidth)
    int initialFillWidth;
    @BindDimen(R.dimen.kitKatRoundedRectangleRadius)
    int kitKatRoundedRectangleRadius;

    public CircleAndRectangleTransformView(Context context) {
        this(context, null);
    }

    public CircleAndRectangleTransformView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public CircleAndRectangleTransformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Must run before initPaint, which reads the bound dimensions. Without it the stroke width
        // and sizes would all be 0.
        ButterKnife.bind(this);

        initPaint();
    }

    /**
     * Initializes the paint and the size parameters for the circle and
     * rounded rectangle.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeThickness);
        paint.setAntiAlias(true);
        bounds = new RectF(0, 0, circleDiameter, circleDiameter);

        // KitKat uses a dedicated corner radius, other versions the circle diameter.
        cornerRadius = DialogUtils.isKitKat() ? kitKatRoundedRectangleRadius : circleDiameter;
        // Resets the shape to a circle. Both animate methods call initPaint, so each run starts
        // from circle size until its first update.
        currentHeight = circleDiameter;
        currentWidth = circleDiameter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Move the top and bottom edges inwards by the difference from the circle's height.
        final int heightDiff = circleDiameter - currentHeight;
        // A quarter of the height difference comes off the top and the rest off the bottom. For
        // example, with diameter 100, height 60 and stroke 4: diff 40, top 4+10=14, bottom
        // 100-4-30=66. Integer division gives any remainder to the bottom.
        final int distributedHeightDiff = heightDiff / 4;
        bounds.top = distributedHeightDiff + strokeThickness;
        bounds.bottom = circleDiameter - strokeThickness - (heightDiff - distributedHeightDiff);
        // Centres currentWidth on roundedRectangleWidth / 2, inset by the stroke on each side. For
        // example, with width 200, current 100 and stroke 4: left 54, right 146.
        bounds.left = strokeThickness + (roundedRectangleWidth - currentWidth) / 2;
        bounds.right = (currentWidth - strokeThickness) + (roundedRectangleWidth - currentWidth) / 2;

        // Draw a rounded rectangle with our own specifications.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // end() runs before the listeners are removed. An animation still running at detach
        // therefore jumps to its end, and its end callback still reaches the listener.
        if (toRectangleAnimator != null) {
            toRectangleAnimator.end();
            toRectangleAnimator.removeAllUpdateListeners();
            toRectangleAnimator.removeAllListeners();
            toRectangleAnimator = null;
        }

        if (fillAnimator != null) {
            fillAnimator.end();
            fillAnimator.removeAllUpdateListeners();
            fillAnimator.removeAllListeners();
            fillAnimator = null;
        }
    }

    /**
     * Starts the animation for the circle shape into the rectangle.
     */
    public void animateToRectangle() {
        initPaint();

        toRectangleAnimator = ValueAnimator.ofFloat(0f, 1f);
        toRectangleAnimator.setDuration(400);
        toRectangleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Tweens from a diameter × diameter circle to roundedRectangleWidth ×
                // roundedRectangleHeight.
                applyTransform(
                    (Float) valueAnimator.getAnimatedValue(),
                    circleDiameter,
                    roundedRectangleWidth,
                    circleDiameter,
                    roundedRectangleHeight
                );
            }
        });
        toRectangleAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // No-op
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onRectangleAnimationEnd();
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
        toRectangleAnimator.start();
    }

    /**
     * Shrinks the rectangle's height down to a thin line.
     */
    public void animateFill() {
        // The first update replaces the circle size from initPaint with the rectangle size.
        initPaint();

        fillAnimator = ValueAnimator.ofFloat(0f, 1f);
        fillAnimator.setDuration(300);
        fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Width stays at roundedRectangleWidth while the height falls to 1 dp, flattening
                // the rectangle into a line.
                applyTransform(
                    (Float) valueAnimator.getAnimatedValue(),
                    roundedRectangleWidth,
                    roundedRectangleWidth,
                    roundedRectangleHeight,
                    DimensionUtils.dpToPx(1, getContext())
                );
            }
        });
        fillAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // No-op
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onFillAnimationEnd();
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
        fillAnimator.start();
    }

    /**
     * Snaps the shape to the final rounded rectangle.
     */
    public void snapToFinalShape() {
        // Applies the same end values as animateToRectangle, but without animating and without
        // calling onRectangleAnimationEnd.
        applyTransform(
            1f,
            circleDiameter,
            roundedRectangleWidth,
            circleDiameter,
            roundedRectangleHeight
        );
    }

    /**
     * Tweens the dimensions of the shape based on the current progress between the start and end
     * dimensions.
     *
     * @param value a float between 0 and 1 representing the start and end progress of the tween.
     * @param startWidth the starting width value.
     * @param endWidth the ending width value.
     * @param startHeight the starting height value.
     * @param endHeight the ending height value.
     */
    private void applyTransform(Float value,
                                int startWidth,
                                int endWidth,
                                int startHeight,
                                int endHeight) {
        // Linear tween truncated toward zero. For example, start 100, end 200 and value 0.25 give
        // 125.
        currentWidth = (int) (startWidth + (endWidth - startWidth) * value);
        currentHeight = (int) (startHeight + (endHeight - startHeight) * value);
        invalidate();
    }

    /**
     * Sets the listener which will receive callbacks for transform events.
     *
     * @param listener the class which implements the listener interface.
     */
    public void setListener(TransformListener listener) {
        this.listener = listener;
    }

    /**
     * onRectangleAnimationEnd follows animateToRectangle, and onFillAnimationEnd follows
     * animateFill.
     */
    public interface TransformListener {
        void onRectangleAnimationEnd();
        void onFillAnimationEnd();
    }
}
