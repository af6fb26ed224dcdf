/*
 * Shows a caller-supplied view as a toast-type window through the WindowManager and removes it
 * after a delay. show() first hides any view still shown. It then copies gravity, position and
 * margins into one shared LayoutParams, adds the view, and posts hideRunnable on a Handler that is
 * created on the first show. hide(), or that runnable, removes the view, cancels the pending
 * runnable and notifies the dismiss listener. setView() must come before show(), because show()
 * does nothing while the view is null.
 */
package gbis.gbandroid.ui.toasts;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public final class GbToast
{
    public interface OnDismissListener
    {
        void onDismiss(GbToast toast);
    }

    /**
     * Durations are in milliseconds; show() posts the hide after the current duration, which
     * starts at SHORT_DURATION (2.5 s).
     */
    public static final Long SHORT_DURATION = 2500L;
    public static final Long MEDIUM_DURATION = 3900L;
    public static final Long LONG_DURATION = 4400L;

    private Context context;
    private View view;
    private Handler handler;
    private final WindowManager windowManager;

    /**
     * The default anchor is bottom-centre, and x and y shift the window from that anchor.
     */
    private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    private int x;
    private int y;

    private int horizontalMargin;
    private int verticalMargin;

    private boolean showing;

    private OnDismissListener dismissListener;
    private WindowManager.LayoutParams layoutParams;

    public GbToast(Context context)
    {
        super();

        // Holding the application context keeps the window from referencing a short-lived
        // activity. When getApplicationContext() returns null, the given context is used instead.
        this.context = context.getApplicationContext();
        if(this.context == null)
        {
            this.context = context;
        }

        this.windowManager = (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE);

        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.setTitle("GbToast");
        this.layoutParams.packageName = this.context.getPackageName();
        // TYPE_TOAST with the not-focusable and not-touchable flags lets the window float over
        // other content without taking input. FLAG_KEEP_SCREEN_ON keeps the display on while it
        // shows.
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        this.layoutParams.windowAnimations = android.R.style.Animation_Toast;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
    }

    /**
     * show() posts this with the current duration, and removeFromWindow() cancels it, so a timer
     * from an earlier show cannot close a later one.
     */
    private final Runnable hideRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            hide();
        }
    };

    private long duration = SHORT_DURATION;

    private Integer offset = 0;

    public final Integer getOffset()
    {
        return offset;
    }

    public final void setOffset(Integer offset)
    {
        this.offset = offset;
    }

    public final void hide()
    {
        removeFromWindow();
    }

    /**
     * This acts only while the view has a parent, so hiding when nothing is shown, or hiding
     * twice, does nothing and fires no dismiss callback.
     */
    private void removeFromWindow()
    {
        if(view != null && view.getParent() != null)
        {
            try
            {
                windowManager.removeView(view);

                handler.removeCallbacks(hideRunnable);
            }
            finally
            {
                // Set showing to false and call callback even when
                // removeView fails
                showing = false;

                if(dismissListener != null)
                {
                    dismissListener.onDismiss(this);
                }
            }
        }
    }

    public final void setView(View view)
    {
        this.view = view;
    }

    public final void show()
    {
        if(view == null)
        {
            return;
        }

        // This removes a view still on screen from an earlier show(), so addView() never receives
        // a view that already has a parent, and the old timer is cancelled.
        hide();

        layoutParams.gravity = GravityCompat.getAbsoluteGravity(gravity,
                ViewCompat.getLayoutDirection(view));

        // A FILL gravity on an axis gives the window weight 1 along that axis so it stretches.
        if((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL)
        {
            layoutParams.horizontalWeight = 1.0f;
        }

        if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL)
        {
            layoutParams.verticalWeight = 1.0f;
        }

        layoutParams.gravity = gravity;
        layoutParams.x = x;
        layoutParams.y = y;
        layoutParams.verticalMargin = verticalMargin;
        layoutParams.horizontalMargin = horizontalMargin;

        windowManager.addView(view, layoutParams);

        showing = true;

        if(handler == null)
            handler = new Handler();

        // Each show() restarts the timer; with MEDIUM_DURATION, for example, the view is removed
        // 3.9 s after this call unless hide() runs first.
        handler.postDelayed(hideRunnable, duration);
    }

    public final void setDuration(long milliseconds)
    {
        this.duration = milliseconds;
    }

    /**
     * x is reset to 0, so the toast keeps its horizontal anchor and moves only vertically by
     * yOffset pixels.
     */
    public final void setYOffset(int yOffset)
    {
        x = 0;
        y = yOffset;
    }

    public final void setOnDismissListener(OnDismissListener listener)
    {
        dismissListener = listener;
    }
}
