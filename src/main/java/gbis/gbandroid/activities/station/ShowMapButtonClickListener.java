package gbis.gbandroid.activities.station;

import android.view.View;

/** The details' map row gives directions to the station (or shows it on the map) (written from its caller). */
final class ShowMapButtonClickListener implements View.OnClickListener {
	private final StationDetails activity;

	ShowMapButtonClickListener(StationDetails activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showOnMap();
	}
}
