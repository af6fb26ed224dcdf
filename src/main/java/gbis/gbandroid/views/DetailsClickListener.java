package gbis.gbandroid.views;

import android.content.DialogInterface;

/** The map pin dialog's details button opens the station's details (written from its caller). */
final class DetailsClickListener implements DialogInterface.OnClickListener {
	private final MapStationOverlay overlay;

	DetailsClickListener(MapStationOverlay overlay) {
		this.overlay = overlay;
	}

	public void onClick(DialogInterface dialog, int which) {
		overlay.openDetails();
	}
}
