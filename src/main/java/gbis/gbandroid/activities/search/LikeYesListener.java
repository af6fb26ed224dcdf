package gbis.gbandroid.activities.search;

import android.content.DialogInterface;

/** "Yes, I like the app" asks for a rating (written from its caller). */
final class LikeYesListener implements DialogInterface.OnClickListener {
	private final MainScreen activity;

	LikeYesListener(MainScreen activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showRateDialog();
	}
}
