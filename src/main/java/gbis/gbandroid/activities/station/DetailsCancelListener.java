package gbis.gbandroid.activities.station;

import android.content.DialogInterface;

/** Cancelling the add-station map goes back to the address step, or leaves when there was none (written from its caller). */
final class DetailsCancelListener implements DialogInterface.OnCancelListener {
	private final AddStationMap activity;

	DetailsCancelListener(AddStationMap activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		if (activity.addressDialog != null) {
			activity.addressDialog.show();
		} else {
			activity.finish();
		}
	}
}
