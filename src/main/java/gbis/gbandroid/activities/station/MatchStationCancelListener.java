package gbis.gbandroid.activities.station;

import android.content.DialogInterface;

/** "No" on the similar stations found: the new station is added all the same (written from its caller). */
final class MatchStationCancelListener implements DialogInterface.OnClickListener {
	private final AddStationMap activity;

	MatchStationCancelListener(AddStationMap activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.submitStation(true);
	}
}
