/*
 * Map view that zooms in on a double tap. Each touch event is first fed to a GestureDetector,
 * whose listener zooms around the tapped point. The event is then passed on to MapView, so normal
 * panning still works.
 */
package gbis.gbandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

public class CustomMapView extends MapView{
	
	private GestureDetector gestureDetector;

    /* Zooms in on the tapped point on a double tap */
    private final class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * zoomInFixing zooms one level in and keeps the tapped pixel at the same spot on screen.
         */
        public final boolean onDoubleTap(MotionEvent e) {
            getController().zoomInFixing((int) e.getX(), (int) e.getY());
            return super.onDoubleTap(e);
        }
    }

	public CustomMapView(Context context, String apiKey) {
		super(context, apiKey);
		this.setupGestureDetector();
	}

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setupGestureDetector();
	}

	public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setupGestureDetector();
	}
	
	private void setupGestureDetector() {
        this.gestureDetector = new GestureDetector(new ZoomGestureListener());
    }
	
    /**
     * The detector's return value is ignored. Every event also goes to MapView, which supplies the
     * result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

}
