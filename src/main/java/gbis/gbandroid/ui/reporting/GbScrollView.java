/*
 * A ScrollView that feeds every touch event into a gesture detector before passing it on to the
 * standard scrolling logic. This covers both events it intercepts from its children and events it
 * handles itself. The detector's results are never used for the return values, so gesture
 * detection does not change what the scroll view consumes. Callers may register one scroll
 * listener; the detector's scroll callback only checks whether a move is mainly vertical.
 */
package gbis.gbandroid.ui.reporting;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class GbScrollView extends ScrollView {
    
    private OnScrollListener scrollListener;
    
    /**
     * Each boolean callback returns false, so the detector never claims an event. onScroll only
     * checks whether a move is mainly vertical: for example, distanceY 12 against distanceX 3
     * passes the check.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
        
        @Override
        public void onShowPress(MotionEvent e) {
        }
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                if (scrollListener != null) {
                    
                }
            }
            return false;
        }
        
        @Override
        public void onLongPress(MotionEvent e) {
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
        
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    };
    
    /**
     * Field initialisers run after the superclass constructor, so getContext() already returns the
     * view's context here. gestureListener is declared above, so it is already assigned.
     */
    private GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
    
    public GbScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public GbScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, and the return value comes only from ScrollView, so
        // scrolling behaves as usual.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events heading to child views pass through here but not through onTouchEvent. Feeding
        // them lets the detector see gestures that start on a child.
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }
    
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }
    
    public interface OnScrollListener {
        
    }
}
