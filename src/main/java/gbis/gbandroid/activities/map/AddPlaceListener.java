package gbis.gbandroid.activities.map;

import android.content.DialogInterface;
import android.widget.EditText;

import gbis.gbandroid.R;

/** Saving the map's centre as a place under the name typed (written from its caller): an empty name is refused. */
final class AddPlaceListener implements DialogInterface.OnClickListener {
	private final MapStations activity;
	private final EditText name;

	AddPlaceListener(MapStations activity, EditText name) {
		this.activity = activity;
		this.name = name;
	}

	public void onClick(DialogInterface dialog, int which) {
		String placeName = name.getText().toString().trim();
		if (placeName.equals("")) {
			activity.showMessage(activity.getString(R.string.fav_station_add_list_no_input));
		} else if (activity.addPlace(placeName)) {
			activity.showMessage(activity.getString(R.string.dialog_message_places_saved));
			dialog.dismiss();
		} else {
			activity.showMessage(activity.getString(R.string.db_error));
		}
	}
}
