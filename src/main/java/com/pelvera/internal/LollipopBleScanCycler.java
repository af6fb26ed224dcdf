/*
 * Runs BLE scans for beacons through the Lollipop scanner API, implementing the scanning and
 * timing methods of BleScanCycler. The constructor builds manufacturer-data filters from the
 * proximity UUID. It also sets up a scan callback that hands each result having a scan record to
 * the service thread, for crash-resolver notification and processScanResult. startScanning and
 * stopScanning use mScanning so that repeated calls do nothing. They get the scanner lazily
 * through getScanner, which returns null while Bluetooth is off. Scan length, pause length and
 * scan mode depend on charging state, on whether the service is in the background, and on how long
 * beacons have been inside.
 */
package com.pelvera.internal;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.pelvera.internal.utilities.DebugLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(21)
public class LollipopBleScanCycler extends BleScanCycler {

    private static final String TAG = "LollipopBleScanCycler";

    /**
     * Fetched on first use while the adapter is on, then reused.
     */
    private BluetoothLeScanner mScanner;
    private List<ScanFilter> mScanFilters;
    private ScanCallback mScanCallback;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set only after startScan returns without an exception, so a failed start lets the next cycle
     * try again.
     */
    private boolean mScanning = false;

    private static final int IBEACON_MANUFACTURER_ID = 0x004c;
    /**
     * Paired with the mask below, where a byte of -1 sets every bit, so both prefix bytes must
     * match exactly.
     */
    private static final byte[] IBEACON_MANUFACTURER_DATA_PREFIX = new byte[] { 0x02, 0x15 };
    private static final byte[] IBEACON_MANUFACTURER_DATA_PREFIX_MASK = new byte[] { -1, -1 };
    private static final int SBEACON_MANUFACTURER_ID = 0x00f9;
    /**
     * Used as both the data and the mask of the second filter, so that filter requires a first
     * manufacturer-data byte of zero.
     */
    private static final byte[] ZERO_BYTE_ARRAY = { 0x00 };

    public LollipopBleScanCycler(final Context context, UUID proximityUUID,
            BeaconTrackingState state, Callbacks callbacks) {
        super(context, proximityUUID, state, callbacks);

        // createScanFilters builds the list only while mScanFilters is null, which holds at this
        // point in the constructor.
        mScanFilters = createScanFilters(proximityUUID);
        enableCrashResolving();

        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                // Results without a scan record are dropped; the rest are processed on the service
                // thread, not on the thread that delivered the callback.
                if (result.getScanRecord() != null) {
                    XoneService.runOnServiceThread(new Runnable() {
                        public void run() {
                            notifyCrashResolverOfDevice(result.getDevice());
                            processScanResult(result.getDevice(), result.getScanRecord().getBytes());
                        }
                    });
                }
            }

            /* No-op */
            public void onBatchScanResults(List<ScanResult> results) { }
            public void onScanFailed(int errorCode) { }
        };
    }

    /**
     * The scan mode is chosen again on each start, so a change in charging state takes effect on
     * the next cycle.
     */
    protected void startScanning() {
        if (!mScanning) {
            ScanSettings scanSettings = getScanSettings();

            if (getScanner() != null) {
                try {
                    getScanner().startScan(mScanFilters, scanSettings, mScanCallback);
                    mScanning = true;
                } catch(NullPointerException e) {
                    DebugLog.e(TAG, "Null pointer exception in startScan(): " + e.toString());
                }
            }
        }
    }

    /**
     * mScanning is cleared even when no scanner is available, for example after Bluetooth was
     * turned off mid-scan, so the next startScanning begins a new scan.
     */
    protected void stopScanning() {
        if (mScanning) {
            BluetoothLeScanner scanner = getScanner();
            if (scanner != null) {
                try {
                    scanner.stopScan(mScanCallback);
                } catch(NullPointerException e) {
                    DebugLog.e(TAG, "Null pointer exception in stopScan(): " + e.toString());
                }
            }
            mScanning = false;
        }
    }

    /**
     * Scans last 10 s unless the device is on battery with the service in the background. Then the
     * longest time any beacon has been inside decides: over 60 s gives 2 s, 1 to 60 s gives 4 s,
     * and 0 or no beacons gives 60 s. Example: beacons inside for 30 s and 90 s give a maximum of
     * 90, so the scan lasts 2 s.
     */
    protected int getScanDurationMilliseconds() {
        int scanDurationMilliseconds = 10000;

        boolean isPluggedIn = mBeaconTrackingState.getPluggedIn();
        if (!isPluggedIn && XoneService.getInstance().isBackground()) {
            int maxBeaconInsideSeconds = getMaxBeaconInsideSeconds();
            if (maxBeaconInsideSeconds > 60) {
                scanDurationMilliseconds = 2 * 1000;
            } else if (maxBeaconInsideSeconds > 0) {
                scanDurationMilliseconds = 4 * 1000;
            } else {
                scanDurationMilliseconds = 1 * 60 * 1000;
            }
        }
        return scanDurationMilliseconds;
    }

    /**
     * The pause is 2 s when plugged in and 4 s in the foreground on battery. In the background on
     * battery it is 10 s with beacons inside and 0 with none, the case in which
     * getScanDurationMilliseconds scans for 60 s.
     */
    protected int getBetweenScanDurationMilliseconds() {
        boolean isPluggedIn = mBeaconTrackingState.getPluggedIn();
        int betweenScanDurationMilliseconds = 10 * 1000;
        if (isPluggedIn) {
            betweenScanDurationMilliseconds = 2 * 1000;
        } else if (!XoneService.getInstance().isBackground()){
            betweenScanDurationMilliseconds = 4 * 1000;
        } else if (mBeaconTrackingState.getBeaconsInside().size() == 0) {
            betweenScanDurationMilliseconds = 0;
        }
        return betweenScanDurationMilliseconds;
    }

    /**
     * The adapter is looked up once through the application context, and null is returned while
     * the manager or adapter is missing or the adapter is not STATE_ON. The LE scanner is only
     * requested while the adapter is on.
     */
    private BluetoothLeScanner getScanner() {
        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) mContext.getApplicationContext()
                    .getSystemService(Context.BLUETOOTH_SERVICE);

            if (bluetoothManager == null) {
                DebugLog.e(TAG, "bluetoothManager is null");
                return null;
            }

            mBluetoothAdapter = bluetoothManager.getAdapter();

            if (mBluetoothAdapter == null) {
                DebugLog.e(TAG, "BluetoothAdapter is null");
                return null;
            }
        }

        if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            DebugLog.i(TAG, "Bluetooth is disabled");
            return null;
        } else if (mScanner == null) {
            mScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }

        return mScanner;
    }

    /**
     * The first filter matches, when no UUID is given, manufacturer data from
     * IBEACON_MANUFACTURER_ID that starts with the two prefix bytes. When a UUID is given it needs
     * the prefix followed by the UUID's 16 bytes, all exactly. The second filter takes
     * SBEACON_MANUFACTURER_ID advertisements whose first data byte is zero; a result matching
     * either filter is delivered.
     */
    private List<ScanFilter> createScanFilters(UUID proximityUUID) {
        if (mScanFilters == null) {
            ScanFilter scanFilter = null;

            if (proximityUUID == null) {
                scanFilter = new ScanFilter.Builder()
                        .setManufacturerData(IBEACON_MANUFACTURER_ID,
                                IBEACON_MANUFACTURER_DATA_PREFIX,
                                IBEACON_MANUFACTURER_DATA_PREFIX_MASK)
                        .build();
            } else {
                // ByteBuffer writes big-endian by default, so putting the most significant half
                // first gives the UUID's bytes in their usual textual order.
                ByteBuffer buffer = ByteBuffer.wrap(new byte[16]);
                buffer.putLong(proximityUUID.getMostSignificantBits());
                buffer.putLong(proximityUUID.getLeastSignificantBits());
                byte[] uuidBytes = buffer.array();
                byte[] uuidMask = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1,
                        -1, -1, -1, -1, -1, -1, -1, -1 };

                // The data is 18 bytes, with the prefix at offsets 0 and 1 and the UUID at 2 to
                // 17; the mask built below has the same layout.
                byte[] manufacturerData =
                        new byte[IBEACON_MANUFACTURER_DATA_PREFIX.length + uuidBytes.length];
                System.arraycopy(IBEACON_MANUFACTURER_DATA_PREFIX, 0, manufacturerData, 0,
                        IBEACON_MANUFACTURER_DATA_PREFIX.length);
                System.arraycopy(uuidBytes, 0, manufacturerData,
                        IBEACON_MANUFACTURER_DATA_PREFIX.length, uuidBytes.length);

                byte[] manufacturerMask =
                        new byte[IBEACON_MANUFACTURER_DATA_PREFIX_MASK.length + uuidMask.length];
                System.arraycopy(IBEACON_MANUFACTURER_DATA_PREFIX_MASK, 0, manufacturerMask, 0,
                        IBEACON_MANUFACTURER_DATA_PREFIX_MASK.length);
                System.arraycopy(uuidMask, 0, manufacturerMask,
                        IBEACON_MANUFACTURER_DATA_PREFIX_MASK.length, uuidMask.length);

                scanFilter = new ScanFilter.Builder()
                        .setManufacturerData(IBEACON_MANUFACTURER_ID,
                                manufacturerData, manufacturerMask)
                        .build();
            }

            // Second filter matching zero-byte manufacturer data from S-beacons.
            ScanFilter dummyScanFilter = new ScanFilter.Builder()
                    .setManufacturerData(SBEACON_MANUFACTURER_ID,
                            ZERO_BYTE_ARRAY,
                            ZERO_BYTE_ARRAY)
                    .build();

            mScanFilters = new ArrayList<>();
            mScanFilters.add(scanFilter);
            mScanFilters.add(dummyScanFilter);
        }

        return mScanFilters;
    }

    /**
     * Plugged in selects the low-latency scan mode, and otherwise the low-power mode.
     */
    private ScanSettings getScanSettings() {
        ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
        if (mBeaconTrackingState.getPluggedIn()) {
            settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        } else {
            settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);
        }

        return settingsBuilder.build();
    }

    /**
     * Largest getSecondsInside over the beacons currently inside; it stays 0 when there are none.
     */
    private int getMaxBeaconInsideSeconds() {
        int maxSeconds = 0;
        for (BeaconStatus status : mBeaconTrackingState.getBeaconsInside().values()) {
            int secondsInside = status.getSecondsInside();
            if (secondsInside > maxSeconds) {
                maxSeconds = secondsInside;
            }
        }
        return maxSeconds;
    }
}
