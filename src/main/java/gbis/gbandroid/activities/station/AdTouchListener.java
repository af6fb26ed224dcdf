package gbis.gbandroid.activities.station;

import android.view.MotionEvent;
import android.view.View;

import gbis.gbandroid.entities.AdInLine;

/** A tap on an in-line ad's page opens the ad's link rather than a link inside the page (written from its caller). */
final class AdTouchListener implements View.OnTouchListener {
	private final StationDetails activity;
	private final AdInLine ad;

	AdTouchListener(StationDetails activity, AdInLine ad) {
		this.activity = activity;
		this.ad = ad;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.openUrl(ad.getUrl());
		}
		return true;
	}
}
