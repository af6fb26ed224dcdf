package gbis.gbandroid.activities.report;

import android.content.DialogInterface;

/** "Yes" on a questionable spoken price puts it into the field spoken for (written from its caller). */
final class SpeechPositiveListener implements DialogInterface.OnClickListener {
	private final ReportPrices activity;
	private final String transcription;

	SpeechPositiveListener(ReportPrices activity, String transcription) {
		this.activity = activity;
		this.transcription = transcription;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.keyboardView.getTarget() != null) {
			activity.keyboardView.getTarget().setText(transcription);
		}
	}
}
