package gbis.gbandroid.activities.report;

import android.content.DialogInterface;

/** "Yes, sign in" before reporting as a guest opens the sign-in (written from its caller). */
final class NotLoggedInYesListener implements DialogInterface.OnClickListener {
	private final ReportPrices activity;

	NotLoggedInYesListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showLogin();
	}
}
