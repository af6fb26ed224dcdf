package gbis.gbandroid.views;

import android.content.DialogInterface;

/** The map pin dialog's report button opens the price report for the station (written from its caller). */
final class ReportClickListener implements DialogInterface.OnClickListener {
	private final MapStationOverlay overlay;

	ReportClickListener(MapStationOverlay overlay) {
		this.overlay = overlay;
	}

	public void onClick(DialogInterface dialog, int which) {
		overlay.openReport();
	}
}
