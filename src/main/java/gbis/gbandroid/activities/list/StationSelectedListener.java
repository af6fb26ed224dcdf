package gbis.gbandroid.activities.list;

import android.view.View;
import android.widget.AdapterView;

/** A station row selected with the keys (written from its caller): the row shows its own highlight. */
final class StationSelectedListener implements AdapterView.OnItemSelectedListener {
	StationSelectedListener(ListStations activity) {
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
