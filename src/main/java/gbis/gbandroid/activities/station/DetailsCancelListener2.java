package gbis.gbandroid.activities.station;

import android.content.DialogInterface;

/** Cancelling the add-station details goes back to the map step (written from its caller). */
final class DetailsCancelListener2 implements DialogInterface.OnCancelListener {
	private final AddStationMap activity;

	DetailsCancelListener2(AddStationMap activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.mapDialog.show();
	}
}
