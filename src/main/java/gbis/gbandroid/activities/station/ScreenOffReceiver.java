package gbis.gbandroid.activities.station;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The screen going off stops the details' compass updates (written from its caller). */
final class ScreenOffReceiver extends BroadcastReceiver {
	private final StationDetails activity;

	ScreenOffReceiver(StationDetails activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			activity.unregisterSensors();
		}
	}
}
