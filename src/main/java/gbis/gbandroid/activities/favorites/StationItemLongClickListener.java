package gbis.gbandroid.activities.favorites;

import android.view.View;
import android.widget.AdapterView;

import gbis.gbandroid.entities.FavStationMessage;

/** A long press on a favourite station shows its context menu (written from its caller). */
final class StationItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final Favourites activity;

	StationItemLongClickListener(Favourites activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof FavStationMessage) {
			activity.showContextMenu((FavStationMessage) item);
			return true;
		}
		return false;
	}
}
