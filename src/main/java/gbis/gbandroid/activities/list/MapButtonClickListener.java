package gbis.gbandroid.activities.list;

import android.view.View;

/** The list's map button opens the stations on the map (written from its caller). */
final class MapButtonClickListener implements View.OnClickListener {
	private final ListStations activity;

	MapButtonClickListener(ListStations activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startMapLoad();
	}
}
