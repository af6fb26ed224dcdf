package gbis.gbandroid.activities.search;

import android.content.DialogInterface;

/** "No" to sharing closes the question (written from its caller). */
final class ShareNoListener implements DialogInterface.OnClickListener {
	private final MainScreen activity;

	ShareNoListener(MainScreen activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
