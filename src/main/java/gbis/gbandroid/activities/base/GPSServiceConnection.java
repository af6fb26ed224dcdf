package gbis.gbandroid.activities.base;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import gbis.gbandroid.services.GPSService;

/** GBActivity's binding to the GPS service (written from its caller): keeps the service and tells the screen. */
final class GPSServiceConnection implements ServiceConnection {
	private final GBActivity activity;

	GPSServiceConnection(GBActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		activity.gpsService = ((GPSService.GPSBinder) binder).getService();
		activity.onGPSServiceConnected();
	}

	public void onServiceDisconnected(ComponentName name) {
		activity.gpsService = null;
	}
}
