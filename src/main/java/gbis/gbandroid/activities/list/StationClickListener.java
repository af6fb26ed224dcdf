package gbis.gbandroid.activities.list;

import android.view.View;
import android.widget.AdapterView;

import gbis.gbandroid.entities.ListMessage;

/** A tap on a station row opens its details; divider and ad rows (ids below 1) open nothing (written from its caller). */
final class StationClickListener implements AdapterView.OnItemClickListener {
	private final ListStations activity;

	StationClickListener(ListStations activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof ListMessage && ((ListMessage) item).getStationId() > 0) {
			activity.openStationDetails((ListMessage) item);
		}
	}
}
