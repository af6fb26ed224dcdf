/*
 * Draws a rounded rectangle filled with a diagonal two-color gradient whose angle rotates, and
 * scales the view through press, release, grow and bounce animations. The constructor binds colors
 * and dimensions, then builds the paint and five ValueAnimators once. Each animator changes only
 * the shared rotation or the X/Y scale and then invalidates, and onDraw turns the gradient by the
 * current rotation. Touch input drives the press and the bounce, while the owner calls
 * startSpinning, startRelease or animateOut and hears back through SpinningGradientListener.
 * Detaching ends every animator and strips its listeners, so after that the animators no longer
 * update the view.
 */
package gbis.gbandroid.ui.home.button;

import gbis.gbandroid.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

import unnamed.DialogUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * Custom view that shows a spinning gradient rounded rectangle. Animations
 * included are spin, press, release, and clicked.
 */
public class SpinningGradientRoundedRectangleView extends View {

    /**
     * Length of one full 0 to 360 degree turn of the gradient, 3000 ms; the rotation repeats this
     * without end.
     */
    public static final long SPIN_DURATION = TimeUnit.SECONDS.toMillis(3);

    @BindColor(R.color.startColor)
    int startColor;
    @BindColor(R.color.endColor)
    int endColor;
    @BindDimen(R.dimen.circleDiameter)
    int circleDiameter;
    @BindDimen(R.dimen.roundedRectangleHeight)
    int roundedRectangleHeight;
    @BindDimen(R.dimen.roundedRectangleWidth)
    int roundedRectangleWidth;
    @BindDimen(R.dimen.kitKatRoundedRectangleRadius)
    int kitKatRoundedRectangleRadius;

    /**
     * Diagonal gradient shared by the paint; onDraw rotates it through its local matrix rather
     * than rotating the canvas, so the rectangle stays still while the colors spin.
     */
    private Shader gradient;
    private Paint paint;
    /**
     * Reused on every draw to hold the current rotation.
     */
    private Matrix matrix;
    /**
     * Rectangle drawn at the view origin, sized roundedRectangleWidth by roundedRectangleHeight.
     */
    private RectF bounds;
    private SpinningGradientListener listener;
    private ValueAnimator rotationAnimator;
    private ValueAnimator scaleUpAnimator;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    private ValueAnimator bounceAnimator;

    private int cornerRadius;
    /**
     * Current gradient angle in degrees, 0 to 360; written only by rotationAnimator and read in
     * onDraw.
     */
    private float rotation;
    /**
     * Parent-coordinate bounds captured on ACTION_DOWN, used on ACTION_UP to decide whether the
     * finger lifted inside the view.
     */
    private Rect touchBounds;

    public SpinningGradientRoundedRectangleView(Context context) {
        this(context, null);
    }

    public SpinningGradientRoundedRectangleView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public SpinningGradientRoundedRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before initPaint, which reads the bound colors and dimensions; without the
        // binding those int fields stay 0 and the gradient and bounds would be empty.
        ButterKnife.bind(this);
        initPaint();
        initRotationAnimators();
        initReleaseAnimator();
        initPressAnimator();
        initBounceAnimator();
        invalidate();
    }

    private void initBounceAnimator() {
        // Snaps back from 0.9 to full size with an overshoot, so the view briefly grows past 1
        // before settling; animateOut starts it and supplies its end listener.
        bounceAnimator = ValueAnimator.ofFloat(0.9f, 1f);
        bounceAnimator.setDuration(200);
        bounceAnimator.setInterpolator(new OvershootInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setScale((float) valueAnimator.getAnimatedValue());
            }
        });
    }

    private void initReleaseAnimator() {
        // Shrinks from full size to 0.65 over 300 ms; when it finishes the view is hidden and
        // onPressReleased is reported.
        releaseAnimator = ValueAnimator.ofFloat(1f, 0.65f);
        releaseAnimator.setDuration(300);
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setScale((float) valueAnimator.getAnimatedValue());
            }
        });

        releaseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is hidden before the listener call, so the owner already sees it
                // hidden.
                ViewUtils.hide(SpinningGradientRoundedRectangleView.this);
                if (listener != null) {
                    listener.onPressReleased();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        releaseAnimator.setInterpolator(new OvershootInterpolator());
    }

    private void initRotationAnimators() {
        // The angle runs 0 to 360 and restarts, one turn per SPIN_DURATION, repeating until ended.
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setDuration(SPIN_DURATION);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                rotation = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });

        // Grows the view from the 0.65 scale set in initPaint to full size; startSpinning starts
        // it together with the rotation.
        scaleUpAnimator = ValueAnimator.ofFloat(0.65f, 1f);
        scaleUpAnimator.setDuration(300);
        scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setScale((float) valueAnimator.getAnimatedValue());
            }
        });
        scaleUpAnimator.setInterpolator(new OvershootInterpolator());
    }

    private void initPressAnimator() {
        // Shrinks to 0.65 over 200 ms while a finger is down; animateOut cancels it and the bounce
        // takes over the scale.
        pressAnimator = ValueAnimator.ofFloat(1f, 0.65f);
        pressAnimator.setDuration(200);
        pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setScale((float) valueAnimator.getAnimatedValue());
            }
        });
    }

    private void initPaint() {
        // The gradient runs from startColor at the rectangle's top-left corner to endColor at its
        // bottom-right, and CLAMP keeps the end colors beyond that line once it is rotated.
        int[] colors = {startColor, endColor};
        float[] positions = {0f, 1f};
        gradient = new LinearGradient(0f, 0f, roundedRectangleWidth, roundedRectangleHeight, colors, positions, Shader.TileMode.CLAMP);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setShader(gradient);

        bounds = new RectF(0f, 0f, roundedRectangleWidth, roundedRectangleHeight);

        matrix = new Matrix();
        // On KitKat the dedicated radius is used; otherwise the corner radius is circleDiameter.
        cornerRadius = DialogUtils.isKitKat() ? kitKatRoundedRectangleRadius : circleDiameter;

        // Starts at 0.65 scale, the value scaleUpAnimator grows from; reset runs this method again
        // to return here.
        setScaleY(0.65f);
        setScaleX(0.65f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pivot is the rectangle's center; integer division drops a half pixel, e.g. a width of
        // 301 pivots at 150.
        matrix.setRotate(rotation, roundedRectangleWidth / 2, roundedRectangleHeight / 2);
        // The matrix is set to the new angle and handed to the shader on each draw; it is the
        // invalidate calls in the rotation updates that trigger each redraw.
        gradient.setLocalMatrix(matrix);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startPressAnimator();
            // Stored in parent coordinates to match getLeft/getTop used on release.
            touchBounds = new Rect(getLeft(), getTop(), getRight(), getBottom());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Event X/Y are relative to the view, so adding getLeft/getTop moves them into parent
            // coordinates: left 100 and x 30 test point 130 against the stored bounds. Lifting
            // inside counts as a click (mode 1); lifting outside gives mode 3, which bounces back
            // with no callback.
            if (touchBounds.contains(getLeft() + (int) event.getX(), getTop() + (int) event.getY())) {
                animateOut(1);
            } else {
                animateOut(3);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture never counts as a click.
            animateOut(3);
        }
        // Returning true for every event keeps this view receiving the rest of the gesture,
        // including ACTION_UP.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared before the animators end, because end() fires releaseAnimator's end listener,
        // which would otherwise call onPressReleased during detach.
        listener = null;
        if (rotationAnimator != null) {
            // end() jumps each animator to its final value; then both kinds of listener are
            // removed so nothing keeps calling into this view.
            rotationAnimator.end();
            rotationAnimator.removeAllUpdateListeners();
            rotationAnimator.removeAllListeners();
        }
        if (scaleUpAnimator != null) {
            scaleUpAnimator.end();
            scaleUpAnimator.removeAllUpdateListeners();
            scaleUpAnimator.removeAllListeners();
        }
        if (releaseAnimator != null) {
            releaseAnimator.end();
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.removeAllListeners();
        }
        if (pressAnimator != null) {
            pressAnimator.end();
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.removeAllListeners();
        }
        if (bounceAnimator != null) {
            bounceAnimator.end();
            bounceAnimator.removeAllUpdateListeners();
            bounceAnimator.removeAllListeners();
        }
    }

    public void startSpinning() {
        // Made visible first because releaseAnimator hides the view when it ends; the rotation and
        // the scale-up run in parallel.
        ViewUtils.show(this);
        rotationAnimator.start();
        scaleUpAnimator.start();
    }

    public void startRelease() {
        ViewUtils.show(this);
        // Shrinks and then hides the view; the listener gets onPressReleased once the shrink
        // finishes.
        releaseAnimator.start();
    }

    private void startPressAnimator() {
        pressAnimator.start();
    }

    // mode 1 notifies the listener of a click once the bounce ends
    public void animateOut(final int mode) {
        // The press shrink is stopped so it cannot keep overwriting the scale while the bounce
        // runs.
        pressAnimator.cancel();
        // Listeners from earlier calls are dropped first; without this, an older mode-1 listener
        // would still report a click after a later bounce.
        bounceAnimator.removeAllListeners();
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (mode == 1 && listener != null) {
                    listener.onClicked();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        bounceAnimator.start();
    }

    public void reset() {
        // Rebuilds the paint, gradient and bounds and returns the scale to 0.65; running animators
        // and the current rotation are left as they are.
        initPaint();
    }

    public void setListener(SpinningGradientListener listener) {
        this.listener = listener;
    }

    /**
     * Applies one factor to both axes so the shape keeps its proportions, then redraws.
     */
    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
        invalidate();
    }

    /**
     * onPressReleased follows the release shrink; onClicked follows a mode-1 bounce.
     */
    public interface SpinningGradientListener {
        void onPressReleased();

        void onClicked();
    }
}
