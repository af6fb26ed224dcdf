package gbis.gbandroid.activities.station;

import android.view.View;

/** The details' upload row takes a photo of the station (a guest signs in first) (written from its caller). */
final class UploadPictureButtonClickListener implements View.OnClickListener {
	private final StationDetails activity;

	UploadPictureButtonClickListener(StationDetails activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.uploadPicture();
	}
}
