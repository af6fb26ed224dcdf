package gbis.gbandroid.activities.station;

import android.view.View;
import android.widget.AdapterView;

/** A similar station tapped is the one picked (the list's single choice keeps it; written from its caller). */
final class MatchStationItemListener implements AdapterView.OnItemClickListener {
	MatchStationItemListener(AddStationMap activity) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((android.widget.ListView) parent).setItemChecked(position, true);
	}
}
