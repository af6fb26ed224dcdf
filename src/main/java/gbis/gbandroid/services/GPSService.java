/*
 * Listens for location updates from the network and GPS providers and keeps the best fix seen,
 * judged by ConnectionUtils.isBetterLocation, passing each improvement to one registered listener
 * and to the application. Clients bind through GPSBinder; binding starts updates, with an optional
 * minimum time taken from the intent, and unbinding stops the service, whose destruction removes
 * the updates. getSelfLocation polls last-known fixes for up to five seconds, while
 * getLastKnownLocation answers at once.
 */
package gbis.gbandroid.services;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.listeners.MyLocationChangedListener;
import gbis.gbandroid.services.base.GBService;
import gbis.gbandroid.utils.ConnectionUtils;

/**
 * A {@link Service} to get device location.
 * 
 */
public class GPSService extends GBService implements LocationListener {

	/**
	 * Minimum distance in meters and minimum time in milliseconds between updates, as passed to
	 * requestLocationUpdates.
	 */
	public static final float LOCATION_UPDATE_MIN_DISTANCE = 333;

	public static final long LOCATION_UPDATE_MIN_TIME = 30002;

	/**
	 * Intent extra key for a long minimum update time read in onBind.
	 */
	public static String LOCATION_UPDATE_TIME = "locationUpdateTime";

	private Location currentLocation;

	/**
	 * Set when requesting updates throws something other than IllegalArgumentException;
	 * getSelfLocation then skips GPS last-known fixes.
	 */
	private boolean providerFailed;

	private MyLocationChangedListener myLocationChangedListener;

	protected LocationManager locationManager;

	private final IBinder binder = new GPSBinder();

	public void onCreate(Intent intent, int startId) {
		super.onCreate();
		startLocationListener(LOCATION_UPDATE_MIN_TIME);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		startLocationListener(LOCATION_UPDATE_MIN_TIME);
	}

	public void registerMyLocationChangedListener(
			MyLocationChangedListener listener) {
		myLocationChangedListener = listener;
	}

	public void startLocationListener() {
		startLocationListener(LOCATION_UPDATE_MIN_TIME);
	}

	public void startLocationListener(long updateTime) {
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		}

		try {
			// The network request comes first, so if it throws, GPS updates are not requested in
			// this call.
			locationManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, updateTime,
					LOCATION_UPDATE_MIN_DISTANCE, this);
			locationManager.requestLocationUpdates(
					LocationManager.GPS_PROVIDER, updateTime,
					LOCATION_UPDATE_MIN_DISTANCE, this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			providerFailed = true;
		}
	}

	public void stopLocationListener() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onDestroy() {
		stopLocationListener();
	}

	/**
	 * Trying to get device current location for up to five seconds. First
	 * tries {@link LocationManager#GPS_PROVIDER}, afterwards
	 * {@link LocationManager#NETWORK_PROVIDER}.
	 * 
	 * @return device current {@link Location} or null.
	 */
	public Location getSelfLocation() {
		Location location = null;
		try {
			long timeNow = System.currentTimeMillis();
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| locationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				// Busy-waits without sleeping until some fix is held or 5000 ms pass; if
				// currentLocation is already set the loop is skipped and that fix is returned at
				// once.
				while (currentLocation == null
						&& ((System.currentTimeMillis() - timeNow) < 5000)) {
					if (!providerFailed) {
						Location loc = locationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);

						if (loc != null
								&& ConnectionUtils.isBetterLocation(loc,
										currentLocation)) {
							currentLocation = loc;
						}
					}
					Location loc = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (loc != null
							&& ConnectionUtils.isBetterLocation(loc,
									currentLocation)) {
						currentLocation = loc;
					}
				}

				if (currentLocation != null) {
					location = currentLocation;
				}
			}
		} catch (Throwable e) {
		}
		// Any throwable raised above is swallowed and leaves this null; null is also returned when
		// both providers are disabled.
		return location;
	}

	public Location getLastKnownLocation() {
		Location bestLocation = null;
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			bestLocation = locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			Location location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// The network fix is returned directly when there is no GPS fix or it beats the GPS
			// fix; only otherwise is the service's own fix weighed against the GPS one.
			if (location != null
					&& (bestLocation == null || ConnectionUtils.isBetterLocation(
							location, bestLocation))) {
				return location;
			}
		}
		if (ConnectionUtils.isBetterLocation(currentLocation, bestLocation)) {
			bestLocation = currentLocation;
		}
		return bestLocation;
	}

	@Override
	public IBinder onBind(Intent intent) {
		long updateTime = LOCATION_UPDATE_MIN_TIME;
		if (intent.getExtras() != null) {
			// Without extras, or without this key, the default 30002 ms is used.
			updateTime = intent.getExtras().getLong(LOCATION_UPDATE_TIME, LOCATION_UPDATE_MIN_TIME);
		}
		startLocationListener(updateTime);
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Stops the service when a client unbinds; onDestroy then removes the location updates.
		stopSelf();
		return super.onUnbind(intent);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Worse fixes are dropped silently; a better one replaces currentLocation before the
		// listener and application hear of it.
		if (ConnectionUtils.isBetterLocation(location, currentLocation)) {
			currentLocation = location;
			if (myLocationChangedListener != null) {
				myLocationChangedListener.onMyLocationChanged(currentLocation);
			}
			((GBApplication) getApplication()).setLastKnowLocation(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * A {@link Binder} giving access to this service.
	 * 
	 */
	public class GPSBinder extends Binder {
		public GPSService getService() {
			return GPSService.this;
		}

	}
}
