package gbis.gbandroid.activities.search;

import android.content.DialogInterface;

/** "Yes, give feedback" opens the feedback form (written from its caller). */
final class FeedbackYesListener implements DialogInterface.OnClickListener {
	private final MainScreen activity;

	FeedbackYesListener(MainScreen activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openFeedback();
	}
}
