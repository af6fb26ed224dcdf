/*
 * ItemizedOverlay backed by a list. addOverlay appends an item and calls populate, after which the
 * base class reads items through size and createItem. The tracker is only stored, for subclasses
 * to use.
 */
package gbis.gbandroid.views;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Pins and information on the map
 */
public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
    protected ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
    protected GoogleAnalyticsTracker mTracker;

    public MyItemizedOverlay(Drawable defaultMarker, GoogleAnalyticsTracker tracker) {
        super(boundCenterBottom(defaultMarker));
        mTracker = tracker;
    }
    
    public void addOverlay(OverlayItem item) {
        mOverlays.add(item);
        populate();
    }

    /**
     * The index runs from 0 to size() - 1, as counted at the last populate.
     */
    @Override
    protected OverlayItem createItem(int index) {
        return mOverlays.get(index);
    }

    public int size() {
        return mOverlays.size();
    }
    /**
     * The shadow argument is replaced by false, so every pass draws the markers themselves and no
     * shadow is drawn.
     */
    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    	super.draw(canvas, mapView, false);
    }
}
