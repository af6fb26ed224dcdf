package gbis.gbandroid.activities.search;

import android.content.DialogInterface;

/** "OK" on "no internet" closes the app's main screen, as the older main screen did (written from its caller). */
final class NoInternetOkListener implements DialogInterface.OnClickListener {
	private final MainScreen activity;

	NoInternetOkListener(MainScreen activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
