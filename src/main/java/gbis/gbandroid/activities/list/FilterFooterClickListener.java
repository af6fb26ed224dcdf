package gbis.gbandroid.activities.list;

import android.view.View;

/** The footer shown when the filter hides every station opens the filter (written from its caller). */
final class FilterFooterClickListener implements View.OnClickListener {
	private final ListStations activity;

	FilterFooterClickListener(ListStations activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.openFilter();
	}
}
