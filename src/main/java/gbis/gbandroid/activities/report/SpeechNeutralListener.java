package gbis.gbandroid.activities.report;

import android.content.DialogInterface;

/** "Try again" on a spoken price leaves the field as it was (written from its caller). */
final class SpeechNeutralListener implements DialogInterface.OnClickListener {
	private final ReportPrices activity;

	SpeechNeutralListener(ReportPrices activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
