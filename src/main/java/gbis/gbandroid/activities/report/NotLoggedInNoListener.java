package gbis.gbandroid.activities.report;

import android.content.DialogInterface;

/** "No": the prices are reported as a guest (written from its caller). */
final class NotLoggedInNoListener implements DialogInterface.OnClickListener {
	private final ReportPrices activity;

	NotLoggedInNoListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.submitPrices();
	}
}
