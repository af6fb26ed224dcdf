package gbis.gbandroid.activities.search;

import android.content.DialogInterface;

/** "Yes, share" opens sharing the app (written from its caller). */
final class ShareYesListener implements DialogInterface.OnClickListener {
	private final MainScreen activity;

	ShareYesListener(MainScreen activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showShare();
	}
}
