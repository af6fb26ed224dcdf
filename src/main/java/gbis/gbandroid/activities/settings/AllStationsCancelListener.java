package gbis.gbandroid.activities.settings;

import android.content.DialogInterface;

/** Cancelling the all-stations warning keeps showing only stations with prices (written from its caller). */
final class AllStationsCancelListener implements DialogInterface.OnCancelListener {
	private final Settings activity;

	AllStationsCancelListener(Settings activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.noPricesPreference.setChecked(true);
	}
}
