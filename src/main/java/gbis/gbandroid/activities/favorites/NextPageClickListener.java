package gbis.gbandroid.activities.favorites;

import android.view.View;

/** "Next" loads the list's next page of stations (written from its caller). */
final class NextPageClickListener implements View.OnClickListener {
	private final Favourites activity;

	NextPageClickListener(Favourites activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.page++;
		activity.startLoadStations();
	}
}
