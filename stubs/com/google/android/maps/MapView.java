// Stand-in for the Google Maps v1 add-on's MapView (the add-on is no registry's): draws no tiles; keeps a
// centre, a zoom level (the spans halve per level) and the overlays, which it draws and hands touches to.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapController controller = new MapController(this);
    private boolean satellite;

    public MapView(Context context, String apiKey) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /**
     * The span depends on zoom alone, 180,000,000 micro-degrees halved per level above 1 (zoom 3
     * gives 45,000,000), while the add-on derives it from the view's size.
     */
    public int getLatitudeSpan() {
        return (int) (180000000L >> (zoom - 1));
    }

    public int getLongitudeSpan() {
        return (int) (360000000L >> (zoom - 1));
    }

    public void setSatellite(boolean on) {
        satellite = on;
    }

    public boolean isSatellite() {
        return satellite;
    }

    /**
     * Shows no zoom controls, unlike the add-on.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (Overlay overlay : new ArrayList<>(overlays)) {
            if (overlay.onTouchEvent(event, this)) {
                return true;
            }
        }
        return true;
    }
}
