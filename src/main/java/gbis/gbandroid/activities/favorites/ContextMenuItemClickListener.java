package gbis.gbandroid.activities.favorites;

import android.view.View;
import android.widget.AdapterView;

import gbis.gbandroid.entities.FavStationMessage;

/**
 * A favourite station's context menu (written from its caller, whose items are contextMenuFavItems, and the older
 * favourites screen's menu): report prices, details, directions (or the station on the map when the location is
 * unknown), remove stations from the list.
 */
final class ContextMenuItemClickListener implements AdapterView.OnItemClickListener {
	private final Favourites activity;
	private final FavStationMessage station;

	ContextMenuItemClickListener(Favourites activity, FavStationMessage station) {
		this.activity = activity;
		this.station = station;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.dialog.dismiss();
		activity.setAnalyticsTrackEventContextMenu(String.valueOf(parent.getItemAtPosition(position)));
		switch (position) {
		case 0:
			activity.openReportPrices(station);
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
			activity.showRemoveStationDialog();
			break;
		}
	}
}
