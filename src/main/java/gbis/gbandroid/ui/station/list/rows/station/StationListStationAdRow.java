/*
 * Inline list ad row that reuses StationListAdRow and supplies its own impression tracking and
 * image loading. Both read the inherited ad, position and location.
 */
package gbis.gbandroid.ui.station.list.rows.station;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.GBApplication;

import unnamed.AdTracker;
import unnamed.ImageLoader;
import unnamed.DeviceIdProvider;

public class StationListStationAdRow extends StationListAdRow {

    public StationListStationAdRow(Context context) {
        super(context);
    }

    public StationListStationAdRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationListStationAdRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void trackImpression() {
        AdTracker.getInstance().trackListAd(ad, position, location);
    }

    /**
     * The URL is sized to the row's measured width and height, which are zero until the view has
     * been measured. The requested size therefore depends on when the base class calls this. The
     * image loads into the row itself.
     */
    @Override protected void loadBadgeImage() {
        ImageLoader
                .with(GBApplication.getInstance())
                .load(DeviceIdProvider.getSizedImageUrl(ad.getImageUrl(), getMeasuredWidth(), getMeasuredHeight()))
                .into(this);
    }
}
