/*
 * Runs an Android service that turns Bluetooth LE scanning on and off in a repeating cycle and
 * hands on accepted beacons to a BeaconHandler. Subclasses supply the mode, the timings and the
 * allowed UUID list. onStartCommand schedules startScanTask after the scan period. That task
 * starts the LE scan and posts stopScanTask after the scan duration, which stops the scan and
 * schedules the next start. onDestroy removes both pending tasks. Each scan result is parsed,
 * filtered by UUID and passed on.
 */
package com.solbetor.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import org.altbeacon.bluetooth.BluetoothCrashResolver;

import java.util.ArrayList;

import unnamed.Beacon;
import unnamed.BeaconParser;
import unnamed.BeaconHandler;
import unnamed.ConnectionUtils;

public abstract class SharedBeaconsDetectorService extends Service implements BluetoothAdapter.LeScanCallback {

    private static boolean bluetoothReady = false;

	private BluetoothAdapter bluetoothAdapter;
	private boolean scanning;

	private Handler startHandler;
	private Handler stopHandler;

	private BeaconHandler beaconHandler;
    private BluetoothCrashResolver crashResolver;

	/**
	 * The service is its own callback, so startLeScan and stopLeScan always receive the same
	 * instance; stopLeScan needs that instance to find the scan to stop.
	 */
	private final BluetoothAdapter.LeScanCallback scanCallback = this;

	/**
	 * With an active duration of 2000 and a period of 5000, the radio stays off for 5000 ms and
	 * then on for 2000 ms, so each round takes 7000 ms.
	 */
	private final Runnable startScanTask = new Runnable() {
		@Override
		public void run() {
			startScan();
			stopHandler.postDelayed(stopScanTask, getScanDuration());
		}
	};

	private final Runnable stopScanTask = new Runnable() {
		@Override
		public void run() {
			restartScan();
		}
	};

	public abstract boolean isActiveMode();

	/**
	 * duration for which the radio shall be ON when active. In
	 * milliseconds
	 **/
	public abstract int getActiveScanDuration();

	/**
	 * period between two successive scans when active. In milliseconds
	 **/
	public abstract int getActiveScanPeriod();

	/** duration for which the radio shall be ON when in background. In milliseconds **/
	public abstract int getBackgroundScanDuration();

	/** period between two scans when in background. In milliseconds **/
	public abstract int getBackgroundScanPeriod();

	public abstract ArrayList<String> getAllowedUuids();

    public abstract void onBeaconDetected(Beacon beacon);

	/** Whether beacons are looked for at all (the subclass's settings say); when not, no scan is scheduled. */
	protected boolean isBeaconDetectionEnabled() {
		return true;
	}

    @Override
	public void onCreate() {
		super.onCreate();

        crashResolver = new BluetoothCrashResolver(getApplicationContext());
        crashResolver.start();

		// Both handlers are created in onCreate, which runs on the main thread, so every scan task
		// runs on the main looper.
		startHandler = new Handler();
		stopHandler = new Handler();

		beaconHandler = new BeaconHandler(this, this);

		initBluetooth();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		restartScan();
		scheduleScan();

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		stopScan();

		// Released only after stopScan has stopped the scan and removed the pending tasks.
		beaconHandler.release();

		crashResolver.stop();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and runs only when started.
		return null;
	}

	/**
	 * If BLE is missing or no adapter is found, the service stops itself; bluetoothAdapter stays
	 * null, so scheduleScan, startScan and restartScan do nothing.
	 */
	private void initBluetooth() {
		if (!hasBleFeature(this)) {
			stopSelf();
		} else {
			BluetoothManager bluetoothManager = getBluetoothManager(this);

			if (bluetoothManager != null) {
				bluetoothAdapter = bluetoothManager.getAdapter();
			}

			if (bluetoothAdapter == null) {
				stopSelf();
			} else {
				bluetoothReady = true;
			}
		}
	}


	private void scheduleScan() {
		if (!isBeaconDetectionEnabled()) return;
		// Without Bluetooth permission the service stops itself
		try {
			if (startHandler != null && startScanTask != null && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
				startHandler.postDelayed(startScanTask, getScanPeriod());
			}
		} catch (SecurityException e) {
			stopSelf();
		}
	}

	private boolean isWifiOnLegacyOs() {
		// True only on API 19 or lower while the connection type is "wifi"; in that case startScan
		// skips scanning and getScanPeriod lengthens the wait.
		return (Build.VERSION.SDK_INT <= 19) && ConnectionUtils.getConnectionType(getApplication()).equals("wifi");

	}

	private void startScan() {
		// The scanning flag keeps a second startLeScan from being issued while a scan is running.
		if (!scanning && bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !isWifiOnLegacyOs()) {
			bluetoothAdapter.startLeScan(scanCallback);
			scanning = true;
		}
	}

	private void stopScan() {
		try {
			if (bluetoothAdapter != null && scanCallback != null) {
				bluetoothAdapter.stopLeScan(scanCallback);
			}
			if (startHandler != null && startScanTask != null) {
				startHandler.removeCallbacks(startScanTask);
			}
			if (stopHandler != null && stopScanTask != null) {
				stopHandler.removeCallbacks(stopScanTask);
			}
		} catch (Exception e) {
			// Do nothing
		}

		// The flag is cleared even when a stop call throws, so a later startScan can try again.
		scanning = false;
	}

	private void restartScan() {
		if (bluetoothAdapter != null) {
			// Pending tasks are removed first, so an old start or stop cannot fire beside the
			// newly scheduled start.
			stopScan();
			rescheduleScan();
		}
	}

	private void rescheduleScan() {
		scheduleScan();
	}

	@TargetApi(18)
	private static boolean hasBleFeature(Context context) {
		boolean result = false;

		try {
			// Any RuntimeException counts as no BLE support, which makes initBluetooth stop the
			// service.
			result = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
		} catch (RuntimeException e) {
			// Do nothing
		}

		return result;
	}

	@TargetApi(18)
	private static BluetoothManager getBluetoothManager(Context context) {
		return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
	}

	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        crashResolver.notifyScannedDevice(device, scanCallback);

		try {
			Beacon estimote = BeaconParser.parse(device, rssi, scanRecord);

			if (isAllowedBeacon(estimote)) {
				beaconHandler.handleBeacon(estimote);
			}

			// Each scan result holds the callback for 50 ms before it returns.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private boolean isAllowedBeacon(Beacon estimote) {
		return estimote != null && isInAllowedList(estimote);
	}

	private boolean isInAllowedList(Beacon estimote) {
		ArrayList<String> allowedUuids = getAllowedUuids();
		// The UUID is upper-cased before the lookup, so list entries must be upper case to match:
		// "abcd…" is looked up as "ABCD…".
		return allowedUuids != null && allowedUuids.contains(estimote.getUuid().toUpperCase());
	}

	private int getScanDuration() {
		return isActiveMode() ? getActiveScanDuration() : getBackgroundScanDuration();
	}

	private int getScanPeriod() {
		// A period of 500 on Wi-Fi under API 19 becomes max(500, 1000) = 1000, while a period of
		// 3000 stays 3000.
		int period = isActiveMode() ? getActiveScanPeriod() : getBackgroundScanPeriod();

		if (isWifiOnLegacyOs()) {
			// On Wi-Fi with API 19 and lower, wait at least one second between scans
			period = Math.max(period, 1000);
		}

		return period;
	}

}
