package gbis.gbandroid.activities.favorites;

import android.content.DialogInterface;

/** Closing the remove-stations dialog shows the list as it now is (written from its caller). */
final class RemoveStationDialogCancelListener implements DialogInterface.OnCancelListener {
	private final Favourites activity;

	RemoveStationDialogCancelListener(Favourites activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.startLoadStations();
	}
}
