package gbis.gbandroid.activities.station;

import android.view.View;
import android.widget.AdapterView;

/** A suggested "City, ST" fills the city field with the city and picks the state (written from its caller). */
final class CityItemClickListener implements AdapterView.OnItemClickListener {
	private final AddStationMap activity;

	CityItemClickListener(AddStationMap activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String picked = String.valueOf(parent.getItemAtPosition(position));
		int comma = picked.lastIndexOf(',');
		if (comma > 0) {
			activity.cityField.setText(picked.substring(0, comma).trim());
			activity.stateSpinner.setSelection(activity.findStateIndex(picked.substring(comma + 1).trim()));
		}
	}
}
