package gbis.gbandroid.activities.search;

import android.content.DialogInterface;

/** "No" to rating closes the question (written from its caller). */
final class RateNoListener implements DialogInterface.OnClickListener {
	private final MainScreen activity;

	RateNoListener(MainScreen activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
