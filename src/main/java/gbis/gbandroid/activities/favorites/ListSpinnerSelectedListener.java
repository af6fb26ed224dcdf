package gbis.gbandroid.activities.favorites;

import android.view.View;
import android.widget.AdapterView;

/** A favourite list picked shows its stations from the first page (written from its caller). */
final class ListSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
	private final Favourites activity;

	ListSpinnerSelectedListener(Favourites activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position != activity.listPosition || activity.page == 0) {
			activity.listPosition = position;
			activity.resetPaging();
			activity.startLoadStations();
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
