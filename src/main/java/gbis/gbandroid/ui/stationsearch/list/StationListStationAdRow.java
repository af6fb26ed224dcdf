/*
 * Supplies the two hooks its StationListAdRow parent uses for a station ad: impression tracking
 * through AdManager, and an image whose URL is sized to this view's measured width and height.
 */
package gbis.gbandroid.ui.stationsearch.list;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.GBApplication;

import unnamed.AdImageUrls;
import unnamed.AdManager;

public class StationListStationAdRow extends StationListAdRow {
	public StationListStationAdRow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StationListStationAdRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StationListStationAdRow(Context context) {
		super(context);
	}

	@Override
	protected final void trackImpression() {
		AdManager.getInstance().trackAdImpression(listAd, position, location);
	}

	@Override
	protected final void loadImage() {
		// Measured sizes are 0 before the first measure pass, so the URL carries real dimensions
		// only when this runs after measuring.
		String url = AdImageUrls.buildUrl(this.listAd.getImageUrl(), getMeasuredWidth(), getMeasuredHeight());
		GBApplication.loadImage(getContext(), url).noFade().into(this);
	}
}
