package gbis.gbandroid.activities.station;

import android.view.View;

/** The no-photo placeholder asks for the first photo (written from its caller). */
final class NoPhotosClickListener implements View.OnClickListener {
	private final StationDetails activity;

	NoPhotosClickListener(StationDetails activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.uploadPicture();
	}
}
