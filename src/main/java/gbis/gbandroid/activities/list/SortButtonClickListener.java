package gbis.gbandroid.activities.list;

import android.view.View;

/** The list's sort button switches between price and distance order (written from its caller). */
final class SortButtonClickListener implements View.OnClickListener {
	private final ListStations activity;

	SortButtonClickListener(ListStations activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.cycleSort();
	}
}
