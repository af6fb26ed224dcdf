package gbis.gbandroid.activities.settings;

import android.content.DialogInterface;

/** "No" on the all-stations warning keeps showing only stations with prices (written from its caller). */
final class AllStationsNoClickListener implements DialogInterface.OnClickListener {
	private final Settings activity;

	AllStationsNoClickListener(Settings activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.noPricesPreference.setChecked(true);
	}
}
