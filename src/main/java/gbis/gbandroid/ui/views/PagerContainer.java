/*
 * Hosts a WrapContentViewPager found among its descendants and passes every touch it receives to
 * that pager, shifted so the gesture starts at the container's center. Child clipping is off, and
 * the container also listens to the pager's page changes, redrawing on each scrolled frame while
 * the pager is not idle.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private WrapContentViewPager viewPager;
    private boolean isScrolling;

    private Point centerPoint = new Point();
    private Point touchPoint = new Point();

    public PagerContainer(Context context) {
        this(context, null);
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configureView();
    }

    private void configureView() {
        // From Lollipop on, the default layer type is kept; older versions draw this view with a
        // software layer.
        setClipChildren(false);
        if(android.os.Build.VERSION.SDK_INT  >=  android.os.Build.VERSION_CODES.LOLLIPOP)
            return;
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any exception here, including the null pointer raised when no pager is found, is
        // reported as an IllegalStateException.
        try {
            findViewPager(this);
            viewPager.addOnPageChangeListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("The PagerContainer must contain a ViewPager");
        }
    }

    /**
     * Depth-first search: each ViewGroup child is searched first, and the loop stops once a
     * WrapContentViewPager has been stored.
     */
    private void findViewPager(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                findViewPager((ViewGroup) child);
                if(viewPager != null){
                    break;
                }
            } if (child instanceof WrapContentViewPager) {
                viewPager = (WrapContentViewPager) child;
                break;
            }
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The center computed here is the point that each touch-down is shifted onto.
        centerPoint.x = w / 2;
        centerPoint.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only ACTION_DOWN records the touch point. Later events of the gesture get the
                // same offset, so their movement relative to the down point is kept.
                touchPoint.x = (int)event.getX();
                touchPoint.y = (int)event.getY();
                break;
            default:
                break;
        }
        // Moves the event so the down point lands on the center. For example, center (300,200) and
        // a down at (50,180) shift every event by (250,20) before the pager sees it.
        event.offsetLocation(
                centerPoint.x - touchPoint.x,
                centerPoint.y - touchPoint.y);
        // The pager gets the shifted event; without a pager, the frame layout's default handling
        // applies.
        return (viewPager != null) ?
                viewPager.dispatchTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws only while the pager is dragging or settling.
        if (isScrolling) {
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        //Do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isScrolling = (state != ViewPager.SCROLL_STATE_IDLE);
    }
}
