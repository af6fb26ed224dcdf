package gbis.gbandroid.activities.station;

import android.view.View;

import gbis.gbandroid.entities.AdInLine;

/** A tap on an in-line ad opens its link (written from its caller). */
final class AdClickListener implements View.OnClickListener {
	private final StationDetails activity;
	private final AdInLine ad;

	AdClickListener(StationDetails activity, AdInLine ad) {
		this.activity = activity;
		this.ad = ad;
	}

	public void onClick(View v) {
		activity.openUrl(ad.getUrl());
	}
}
