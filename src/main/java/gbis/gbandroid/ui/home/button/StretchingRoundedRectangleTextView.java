/*
 * Draws a white rounded bar centered horizontally behind a TextView's text and animates the bar's
 * width. startFill grows the bar from initialFillWidth to roundedRectangleWidth and then shows the
 * find-gas text; startShrink clears the text, collapses the bar to zero and hides the view. Both
 * share currentWidth, which onDraw reads, and report completion through StretchingListener.
 * fillImmediately and reset jump straight to the filled and empty states without callbacks.
 */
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
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.ButterKnife;

import unnamed.DialogUtils;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StretchingRoundedRectangleTextView extends TextView {

    @BindDimen(R.dimen.circleDiameter)
    int circleDiameter;
    @BindDimen(R.dimen.roundedRectangleHeight)
    int roundedRectangleHeight;
    @BindDimen(R.dimen.roundedRectangleWidth)
    int roundedRectangleWidth;
    @BindDimen(R.dimen.strokeThickness)
    int strokeThickness;
    @BindDimen(R.dimen.initialFillWidth)
    int initialFillWidth;
    @BindDimen(R.dimen.kitKatRoundedRectangleRadius)
    int kitKatRoundedRectangleRadius;
    @BindString(R.string.findGasNearMe)
    String findGasNearMe;

    /**
     * Reused drawing rectangle; onDraw overwrites all four sides each time it draws the bar.
     */
    private RectF bounds;
    private StretchingListener listener;
    /**
     * Both animators are created fresh on each start and set to null on detach.
     */
    private ValueAnimator fillAnimator;
    private ValueAnimator shrinkAnimator;
    /**
     * Bar width in pixels; 0 means no bar is drawn.
     */
    private int currentWidth;

    private Paint paint;
    private int cornerRadius;

    public StretchingRoundedRectangleTextView(Context context) {
        this(context, null);
    }

    public StretchingRoundedRectangleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, attrs != null ? attrs.getStyleAttribute() : 0);
    }

    public StretchingRoundedRectangleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeThickness);
        paint.setAntiAlias(true);
        bounds = new RectF(0f, 0f, circleDiameter, circleDiameter);
        cornerRadius = DialogUtils.isKitKat() ? kitKatRoundedRectangleRadius : circleDiameter;

        // Width 0 and no text is the empty state, which reset also returns to.
        currentWidth = 0;
        setText(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bar is drawn before super.onDraw so the text paints on top of it.
        if (currentWidth > 0) {
            paint.setStyle(Paint.Style.FILL);
            // The bar is inset by strokeThickness and centered: width 200, currentWidth 100 and
            // stroke 4 give left 4+50=54 and right 100-4+50=146, a 92-pixel bar centered in 200.
            bounds.top = strokeThickness;
            bounds.bottom = roundedRectangleHeight - strokeThickness;
            bounds.left = strokeThickness + (roundedRectangleWidth - currentWidth) / 2;
            bounds.right = currentWidth - strokeThickness + (roundedRectangleWidth - currentWidth) / 2;
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fillAnimator != null) {
            // end() runs before the listeners are removed, so an unfinished fill or shrink still
            // fires its end callback, which sets the text or hides the view and notifies the
            // listener.
            fillAnimator.end();
            fillAnimator.removeAllListeners();
            fillAnimator.removeAllUpdateListeners();
            fillAnimator = null;
        }
        if (shrinkAnimator != null) {
            shrinkAnimator.end();
            shrinkAnimator.removeAllListeners();
            shrinkAnimator.removeAllUpdateListeners();
            shrinkAnimator = null;
        }
    }

    public void startFill() {
        ViewUtils.show(this);
        // A new animator on each call; a second startFill replaces the field while the first may
        // still be running.
        fillAnimator = ValueAnimator.ofFloat(0f, 1f);
        fillAnimator.setDuration(400);
        fillAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Maps value 0..1 to a width between initialFillWidth and roundedRectangleWidth:
                // initial 40, full 200 and value 0.5 give 40 + 0.5*160 = 120.
                currentWidth = (int) (initialFillWidth + value * (roundedRectangleWidth - initialFillWidth));
                invalidate();
            }
        });
        fillAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The text appears only once the bar is full, and then the owner is told through
                // onFillFinished.
                setText(findGasNearMe);
                if (listener != null) {
                    listener.onFillFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        fillAnimator.start();
    }

    public void fillImmediately() {
        // The same width the fill reaches at value 1, which is roundedRectangleWidth, set without
        // animation or callback.
        currentWidth = (int) (initialFillWidth + 1.0f * (roundedRectangleWidth - initialFillWidth));
        setText(findGasNearMe);
        invalidate();
    }

    public void startShrink() {
        ViewUtils.show(this);

        // The text is cleared before the bar starts to shrink.
        setText(null);
        shrinkAnimator = ValueAnimator.ofFloat(0f, 1f);
        shrinkAnimator.setDuration(400);
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percentage = (float) valueAnimator.getAnimatedValue();
                // Each frame removes a share of the current width, not of the starting width, so
                // the loss compounds and the int result truncates: 200 at value 0.25 becomes 150,
                // then at 0.5 becomes 75; the final frame at 1 brings it to 0.
                currentWidth -= percentage * currentWidth;
                invalidate();
            }
        });

        shrinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hidden before onShrinkFinished is reported.
                ViewUtils.hide(StretchingRoundedRectangleTextView.this);
                if (listener != null) {
                    listener.onShrinkFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        shrinkAnimator.start();
    }

    public void reset() {
        // Returns to width 0 and no text; running animators are not stopped.
        initPaint();
        invalidate();
    }

    public void setListener(StretchingListener listener) {
        this.listener = listener;
    }

    /**
     * onFillFinished follows startFill's animation and onShrinkFinished follows startShrink's;
     * fillImmediately calls neither.
     */
    public interface StretchingListener {
        void onFillFinished();

        void onShrinkFinished();
    }

}
