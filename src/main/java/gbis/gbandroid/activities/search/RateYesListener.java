package gbis.gbandroid.activities.search;

import android.content.DialogInterface;

/** "Yes, rate it" opens the store listing (written from its caller). */
final class RateYesListener implements DialogInterface.OnClickListener {
	private final MainScreen activity;

	RateYesListener(MainScreen activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openMarketListing();
	}
}
