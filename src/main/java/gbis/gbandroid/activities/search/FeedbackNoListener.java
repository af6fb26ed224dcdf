package gbis.gbandroid.activities.search;

import android.content.DialogInterface;

/** "No" to feedback closes the question (written from its caller). */
final class FeedbackNoListener implements DialogInterface.OnClickListener {
	private final MainScreen activity;

	FeedbackNoListener(MainScreen activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
