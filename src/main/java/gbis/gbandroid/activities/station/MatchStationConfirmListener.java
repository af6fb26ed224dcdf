package gbis.gbandroid.activities.station;

import android.content.DialogInterface;
import android.widget.ListView;

import gbis.gbandroid.R;

/** "Yes" on the similar stations found: the one picked is the station, its details open (written from its caller). */
final class MatchStationConfirmListener implements DialogInterface.OnClickListener {
	private final AddStationMap activity;
	private final ListView stations;

	MatchStationConfirmListener(AddStationMap activity, ListView stations) {
		this.activity = activity;
		this.stations = stations;
	}

	public void onClick(DialogInterface dialog, int which) {
		int picked = stations.getCheckedItemPosition();
		if (picked == ListView.INVALID_POSITION) {
			activity.showMessage(activity.getString(R.string.match_station_none_picked));
			return;
		}
		dialog.dismiss();
		activity.openStationDetails(activity.matchStations.get(picked));
		activity.finish();
	}
}
