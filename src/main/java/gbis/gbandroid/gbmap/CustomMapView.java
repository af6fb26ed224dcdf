/*
 * Map view that asks its MapQuery controller to reload station pins. It does so when a redraw
 * finds the visible span changed, or when a touch ends while getMapDistance() exceeds 400.
 */
package gbis.gbandroid.gbmap;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

public class CustomMapView extends MapView {

	private int oldLatitudeSpan;
	private int oldLongitudeSpan;
	private MapQuery mapQuery;
	
	public CustomMapView(Context context, String apiKey) {
		super(context,apiKey);
	}

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		// Reload the pins when the zoom level changed
		if(oldLatitudeSpan != 0 && oldLongitudeSpan != 0) {
			// Integer division: a shrink such as 1000/1500 gives 0 and reloads, growth to at least
			// double such as 2000/1000 gives 2 and reloads, but 1900/1000 gives 1 and does not.
			if (this.getLatitudeSpan()/oldLatitudeSpan != 1 || this.getLongitudeSpan()/oldLongitudeSpan != 1) {
				mapQuery.loadMapPins();
				oldLatitudeSpan = this.getLatitudeSpan();
				oldLongitudeSpan = this.getLongitudeSpan();
			}
		}
		else {
			// The first draw, or any draw while a stored span is still 0, only records the spans,
			// which also avoids dividing by zero.
			oldLatitudeSpan = this.getLatitudeSpan();
			oldLongitudeSpan = this.getLongitudeSpan();
		}
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_UP) {
			// mapQuery must already be set through setControl before any touch reaches this line.
			if(mapQuery.getMapDistance() > 400) {
				mapQuery.loadMapPins();
			}
		}
		
		return super.onTouchEvent(event);
	}

	public void setControl(MapQuery control) {
		this.mapQuery = control;
	}
	
}
