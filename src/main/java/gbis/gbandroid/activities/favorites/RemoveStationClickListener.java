package gbis.gbandroid.activities.favorites;

import android.view.View;

import gbis.gbandroid.entities.FavStationMessage;

/** A station's remove button in the remove-stations dialog takes it off the list (written from its caller). */
final class RemoveStationClickListener implements View.OnClickListener {
	private final View row;
	private final FavStationMessage station;
	private final int position;

	RemoveStationClickListener(Object adapter, View row, FavStationMessage station, int position) {
		this.row = row;
		this.station = station;
		this.position = position;
	}

	public void onClick(View v) {
		((Favourites) row.getContext()).startRemoveStation(row, station.getStationId(), position);
	}
}
