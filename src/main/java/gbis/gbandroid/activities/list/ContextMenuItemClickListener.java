package gbis.gbandroid.activities.list;

import android.view.View;
import android.widget.AdapterView;

import gbis.gbandroid.entities.ListMessage;

/**
 * The station's context menu (written from its caller, whose items are contextMenuListItems): report prices, details,
 * directions (or the station on the map when the location is unknown), add to favourites, add a photo.
 */
final class ContextMenuItemClickListener implements AdapterView.OnItemClickListener {
	private final ListStations activity;
	private final ListMessage station;
	private final String[] items;

	ContextMenuItemClickListener(ListStations activity, ListMessage station, String[] items) {
		this.activity = activity;
		this.station = station;
		this.items = items;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.dialog.dismiss();
		activity.setAnalyticsTrackEventContextMenu(items[position]);
		switch (position) {
		case 0:
			activity.onReportPriceClicked(station);
			break;
		case 1:
			activity.openStationDetails(station);
			break;
		case 2:
			if (activity.myLocation == null || (activity.myLocation.getLatitude() == 0 && activity.myLocation.getLongitude() == 0)) {
				activity.showStationOnMap(station);
			} else {
				activity.showDirections(station.getLatitude(), station.getLongitude(), activity.myLocation);
			}
			break;
		case 3:
			activity.openAddFavorite(station);
			break;
		case 4:
			activity.showCameraDialog(station);
			break;
		}
	}
}
