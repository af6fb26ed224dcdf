package gbis.gbandroid.activities.report;

import android.content.DialogInterface;

/** "No" on prices outside the expected range goes back to correct them (written from its caller). */
final class WarningNoListener implements DialogInterface.OnClickListener {
	private final ReportPrices activity;

	WarningNoListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
