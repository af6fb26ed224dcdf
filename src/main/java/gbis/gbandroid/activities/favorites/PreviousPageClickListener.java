package gbis.gbandroid.activities.favorites;

import android.view.View;

/** "Previous" loads the list's page before, never before the first (written from its caller). */
final class PreviousPageClickListener implements View.OnClickListener {
	private final Favourites activity;

	PreviousPageClickListener(Favourites activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.page > 1) {
			activity.page--;
			activity.startLoadStations();
		}
	}
}
