package gbis.gbandroid.activities.list;

import android.view.View;
import android.widget.AdapterView;

import gbis.gbandroid.entities.ListMessage;

/** A long press on a station row shows its context menu (written from its caller). */
final class StationLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ListStations activity;

	StationLongClickListener(ListStations activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ListMessage && ((ListMessage) item).getStationId() > 0) {
			activity.showContextMenu((ListMessage) item);
			return true;
		}
		return false;
	}
}
