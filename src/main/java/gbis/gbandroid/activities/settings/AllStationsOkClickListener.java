package gbis.gbandroid.activities.settings;

import android.content.DialogInterface;

/** "OK" on the all-stations warning keeps stations without prices in the lists (written from its caller). */
final class AllStationsOkClickListener implements DialogInterface.OnClickListener {
	private final Settings activity;

	AllStationsOkClickListener(Settings activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
