package gbis.gbandroid.activities.favorites;

import android.view.View;
import android.widget.AdapterView;

import gbis.gbandroid.entities.FavStationMessage;

/** A tap on a favourite station opens its details (written from its caller). */
final class StationItemClickListener implements AdapterView.OnItemClickListener {
	private final Favourites activity;

	StationItemClickListener(Favourites activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof FavStationMessage) {
			activity.openStationDetails((FavStationMessage) item);
		}
	}
}
