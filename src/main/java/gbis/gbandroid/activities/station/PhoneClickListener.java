package gbis.gbandroid.activities.station;

import android.view.View;

/** The station's phone number dials it (written from its caller). */
final class PhoneClickListener implements View.OnClickListener {
	private final StationDetails activity;

	PhoneClickListener(StationDetails activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.dialNumber(activity.stationMessage.getPhone());
	}
}
