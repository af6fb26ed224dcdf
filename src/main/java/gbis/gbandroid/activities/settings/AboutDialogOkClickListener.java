package gbis.gbandroid.activities.settings;

import android.content.DialogInterface;

/** "OK" closes the about dialog (written from its caller). */
final class AboutDialogOkClickListener implements DialogInterface.OnClickListener {
	private final Settings activity;

	AboutDialogOkClickListener(Settings activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
