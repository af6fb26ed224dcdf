package gbis.gbandroid.activities.list;

import android.view.View;

/** The list's refresh button loads the stations again (written from its caller). */
final class RefreshButtonClickListener implements View.OnClickListener {
	private final ListStations activity;

	RefreshButtonClickListener(ListStations activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startRefresh();
	}
}
