package com.solbetor.beacons.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.Beacon;
import unnamed.BeaconManager;
import unnamed.BeaconScanner;
import unnamed.BeaconCallback;
import unnamed.LegacyScanner;
import unnamed.LollipopScanner;
import unnamed.ScannerVersion;

/**
 * Service that periodically scans for Beacons broadcasting on the watched list of uuids.
 */
@TargetApi(21)
public abstract class SharedBeaconsDetectorService extends Service implements BeaconCallback {

	private final static String tag = SharedBeaconsDetectorService.class.getCanonicalName();

	private Handler scanHandler;
	private Handler stopHandler;
	private BeaconScanner scanner;
	private BeaconManager beaconManager;
	private boolean scanning;

	/**
	 * One cycle: start a scan, then after the scan period stopRunnable stops it and schedules the
	 * next one.
	 */
	private final Runnable scanRunnable = new Runnable() {
		@Override
		public void run() {
			startScan(getScanMode());
			stopHandler.postDelayed(stopRunnable, getScanPeriod());
		}
	};
	private final Runnable stopRunnable = new Runnable() {
		@Override
		public void run() {
			restartScanning();
		}
	};


	@Override
	public void onCreate() {
		super.onCreate();
		// The scanner must exist before any start or restart, and the BLE check runs last so that
		// onDestroy always has a manager to release.
		initScanner();
		scanHandler = new Handler();
		stopHandler = new Handler();
		beaconManager = new BeaconManager(this, this);
		stopIfNoBluetoothLe();
	}

	private void initScanner() {
		if (ScannerVersion.isLollipop()) {
			scanner = new LollipopScanner(this);
		} else {
			scanner = new LegacyScanner(this);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		restartScanning();
		scheduleScan();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopScan();
		scanner.stop();
		beaconManager.release();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Stop this service in the case this device has no bluetooth LE
	 */
	private void stopIfNoBluetoothLe() {
		if (!hasBluetoothLe(this)) {
			stopSelf();
		}
	}

	/**
	 * Schedules the next scan of beacons
	 */
	private void scheduleScan() {
		try {
			if (scanHandler!= null && scanRunnable != null) {
				scanHandler.postDelayed(scanRunnable, computeScanDelay());
			}
		} catch (SecurityException e) {
			stopSelf();
		}
	}

	@TargetApi(21)
	private void startScan(int scanMode) {
		if (!scanning && !scanner.isScanning()) {
			scanner.startScan(scanMode);
		}
	}

	@Override
	public final void stopScan() {
		try {
			if (scanHandler != null && scanRunnable != null) {
				scanHandler.removeCallbacks(scanRunnable);
			}
			if (stopHandler != null && stopRunnable != null) {
				stopHandler.removeCallbacks(stopRunnable);
			}
		} catch (Exception ignore) {
		}
		this.scanning = false;
	}

	private void restartScanning() {
		scanner.stop();
		stopScan();
		onScanRestart();
	}

    @Override
	public final void onScanRestart() {
		scheduleScan();
	}

	/**
	 * Schedules the next scan on a fixed grid of period-plus-window steps counted from
	 * getScanStartTime(), which must use System.nanoTime() units. Example: a period of 5000 and a
	 * window of 1000 give an interval of 6000; with 14500 ms elapsed, delta is 2500 and the delay
	 * is 3500. The result is always 1..interval ms, and a zero interval throws
	 * ArithmeticException.
	 */
	private int computeScanDelay() {
		long currentTime = System.nanoTime();
		int interval = getScanPeriod() + getScanWindow();
		int delta = (int) ((currentTime - getScanStartTime()) / 1000000L % interval);
		int scanDelay = interval - delta;
		return scanDelay;
	}

	/**
	 * Check if this device supports Bluetooth LE.
	 * @return true if it supports it.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private static boolean hasBluetoothLe(Context context) {
		// Use this check to determine whether BLE is supported on the device,  then you can
		// selectively disable BLE-related features.
		boolean hasBle = false;
		try {
			hasBle = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		} catch (RuntimeException ignore) {
		}
		return hasBle;
	}

	/**
	 * Check if the scanned beacon match the uuids we are looking for.
	 * @param beacon - beacon to identify.
	 * @return true if its uuid is in the watched list.
	 */
	private boolean isWatchedBeacon(Beacon beacon) {
		return beacon != null && isInWatchList(beacon);
	}

	private boolean isInWatchList(Beacon beacon) {
		List<String> watchedUuids = getWatchedUuids();
		// The beacon uuid is upper-cased before lookup, so watched uuids must be upper case. A
		// null list matches nothing.
		return watchedUuids != null && watchedUuids.contains(beacon.getUuid().toUpperCase());
	}

	private int getScanMode() {
		// Foreground and background pass different modes to the scanner.
		return isForeground() ? 1 : 2;
	}

	/**
	 * when scanning, we start scan cycle with a specific period based on the app being in foreground or not
	 * @return foreground or background scan period based on the app state
	 */
	private int getScanPeriod() {
		return isForeground() ? getForegroundPeriod() : getBackgroundPeriod();
	}

	/**
	 * duration of one scan from the start time
	 * @return foreground or background scan duration based on the app state
	 */
	private int getScanWindow() {
		int window = isForeground() ? getForegroundDuration() : getBackgroundDuration();
		// While the scanner is running, the window is at least one second.
		return scanner.isScanning() ? Math.max(window, (int)TimeUnit.SECONDS.toMillis(1)) : window;
	}

	@Override
	public final Service getService() {
		return this;
	}

	@Override
	public final void onBeaconDetected(Beacon beacon) {
		if (isWatchedBeacon(beacon)) {
			new StringBuilder("Beacon Detected: ").append(beacon.getUuid());
			beaconManager.report(beacon);
		}
	}

	public abstract void onBeaconFound(Beacon beacon);

	/**
	 * @return The foreground scan period
	 */
	public abstract int getForegroundPeriod();

	/**
	 * @return The background scan period
	 */
	public abstract int getBackgroundPeriod();

	/**
	 * @return The background duration of the scan
	 */
	public abstract int getBackgroundDuration();

	/**
	 * @return The list of uuids we are watching
	 */
	public abstract ArrayList<String> getWatchedUuids();

	/**
	 * @return state of the app (background/foreground)
	 */
	public abstract boolean isForeground();

	/**
	 * @return start time of the scan
	 */
	public abstract long getScanStartTime();

	/**
	 * @return The foreground duration of the scan
	 */
	public abstract int getForegroundDuration();
}
