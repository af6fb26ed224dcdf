package gbis.gbandroid.activities.station;

import android.content.DialogInterface;

/** Cancelling the first step, the address, leaves adding a station (written from its caller). */
final class AddressCancelListener implements DialogInterface.OnCancelListener {
	private final AddStationMap activity;

	AddressCancelListener(AddStationMap activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
