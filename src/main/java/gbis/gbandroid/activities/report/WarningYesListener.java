package gbis.gbandroid.activities.report;

import android.content.DialogInterface;

/** "Yes" on prices outside the expected range sends them all the same (written from its caller). */
final class WarningYesListener implements DialogInterface.OnClickListener {
	private final ReportPrices activity;

	WarningYesListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.submitPricesAsync();
	}
}
