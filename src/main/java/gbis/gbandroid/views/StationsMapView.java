/*
 * Stations map view that asks its control to reload pins when the visible span changes enough, or
 * after a touch ends with a large map distance. setControl must be called before any touch and
 * before the first redraw that follows a recorded span.
 */
package gbis.gbandroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import gbis.gbandroid.activities.map.MapStationsBase;

public class StationsMapView extends CustomMapView{

	private int lastLatitudeSpan;
	private int lastLongitudeSpan;
	private MapStationsBase control;

	public StationsMapView(Context context, String apiKey) {
		super(context, apiKey);
	}

	public StationsMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StationsMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Uses integer division. With a previous latitude span of 1000, a new span from 1000 to 1999
	 * gives 1 and returns early, while 900 gives 0 and 2000 gives 2, and both trigger a reload.
	 * Spans are saved only on the first draw or after a reload, so small steps are measured
	 * against that saved span. Both saved spans must be non-zero, which also avoids division by
	 * zero.
	 */
	@Override
	public void dispatchDraw(Canvas canvas){
		super.dispatchDraw(canvas);
		if(lastLatitudeSpan != 0 && lastLongitudeSpan !=0){
			if(this.getLatitudeSpan()/lastLatitudeSpan == 1 && this.getLongitudeSpan()/lastLongitudeSpan == 1){
				return;
			}
			control.loadMapPins();
		}
		
		this.lastLatitudeSpan = this.getLatitudeSpan();
		this.lastLongitudeSpan = this.getLongitudeSpan();
		
	}

	/**
	 * Reloads when a touch lifts and getMapDistance exceeds 400. The event still reaches
	 * CustomMapView either way.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		if(e.getAction() == MotionEvent.ACTION_UP 
				&& (control.getMapDistance() > 400)){
			control.loadMapPins();
		}
		return super.onTouchEvent(e);
	}

	public void setControl(MapStationsBase control) {
		this.control = control;
	}
}
