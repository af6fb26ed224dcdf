package gbis.gbandroid.activities.search;

import android.content.DialogInterface;

/** "No" to liking the app asks for feedback (written from its caller). */
final class LikeNoListener implements DialogInterface.OnClickListener {
	private final MainScreen activity;

	LikeNoListener(MainScreen activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showFeedbackDialog();
	}
}
