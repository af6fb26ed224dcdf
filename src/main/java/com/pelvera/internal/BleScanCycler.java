/*
 * Runs beacon scanning as a scan-and-pause loop on the service thread and decodes what the scanner
 * returns. start queues the first scan. Each scan starts the platform scanner and queues a pause
 * after the scan duration. Each pause stops the scanner, reports the end of the cycle and queues
 * the next scan after the pause duration. Subclasses supply the scanner and both durations, and
 * feed advertisements back through processScanResult.
 */
package com.pelvera.internal;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.pelvera.internal.utilities.DebugLog;

import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Scans for beacons in cycles on the service thread: scan, report the end of the scan, pause, again.
 * Subclasses run the platform's scanner; this class reads the iBeacon advertisements they get.
 */
abstract class BleScanCycler {
    private static final String TAG = "BleScanCycler";
    /** Android's Bluetooth stack fails past about 2000 devices seen in one session. */
    private static final int CRASH_RESOLVER_DEVICE_LIMIT = 1900;

    protected final Context mContext;
    protected final UUID mProximityUUID;
    protected final BeaconTrackingState mBeaconTrackingState;
    protected final Callbacks mCallbacks;
    private boolean mRunning;
    private Future<?> mNext;
    private boolean mCrashResolving;
    private final Set<String> mDevicesSeen = new HashSet<>();

    BleScanCycler(Context context, UUID proximityUUID, BeaconTrackingState state, Callbacks callbacks) {
        mContext = context;
        mProximityUUID = proximityUUID;
        mBeaconTrackingState = state;
        mCallbacks = callbacks;
    }

    protected abstract void startScanning();

    protected abstract void stopScanning();

    protected abstract int getScanDurationMilliseconds();

    protected abstract int getBetweenScanDurationMilliseconds();

    synchronized void start() {
        // A second start while running is ignored, so a running loop is not doubled.
        if (mRunning) return;
        mRunning = true;
        mNext = XoneService.runOnServiceThread(this::scan);
    }

    synchronized void stop() {
        // A step already dequeued and waiting for the lock sees the cleared flag and returns.
        // cancel(false) only drops a step that has not begun.
        mRunning = false;
        if (mNext != null) mNext.cancel(false);
        stopScanning();
    }

    private synchronized void scan() {
        if (!mRunning) return;
        startScanning();
        // mNext holds the latest pending step, so stop cancels whichever of scan or pause comes
        // next.
        mNext = XoneService.runOnServiceThread(this::pause, getScanDurationMilliseconds(), TimeUnit.MILLISECONDS);
    }

    private synchronized void pause() {
        if (!mRunning) return;
        stopScanning();
        // The end of the cycle is reported after the scanner has stopped, so the tracker's exit
        // check runs after that scan's sightings.
        mCallbacks.scanCycleEnded();
        mNext = XoneService.runOnServiceThread(this::scan, getBetweenScanDurationMilliseconds(), TimeUnit.MILLISECONDS);
    }

    protected void enableCrashResolving() {
        mCrashResolving = true;
    }

    /** Counts the devices seen; past the stack's limit the scanner is restarted with a clean list. */
    protected void notifyCrashResolverOfDevice(BluetoothDevice device) {
        if (!mCrashResolving || device == null) return;
        // add returns true only for an address not yet in the set, so repeats do not count. The
        // 1901st distinct address clears the set and restarts the scanner.
        if (mDevicesSeen.add(device.getAddress()) && mDevicesSeen.size() > CRASH_RESOLVER_DEVICE_LIMIT) {
            DebugLog.w(TAG, "Too many Bluetooth devices seen, restarting the scanner");
            mDevicesSeen.clear();
            stopScanning();
            startScanning();
        }
    }

    /** Reads an iBeacon advertisement (Apple's manufacturer data 02 15 uuid major minor power). */
    protected void processScanResult(BluetoothDevice device, byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i < scanRecord.length - 1) {
            // Each advertising structure is a length byte followed by a type byte and data. The
            // length counts type plus data, so the next structure starts length + 1 bytes on. The
            // & 0xff reads the byte as a value from 0 to 255, and a zero length ends the loop.
            int length = scanRecord[i] & 0xff;
            if (length == 0 || i + length >= scanRecord.length + 1) break;
            int type = scanRecord[i + 1] & 0xff;
            // A manufacturer-data structure with the company id stored low byte first, then 02 15.
            // The 26 bytes are type 1 + company 2 + prefix 2 + UUID 16 + major 2 + minor 2 + power
            // 1.
            if (type == 0xff && length >= 26 && (scanRecord[i + 2] & 0xff) == 0x4c && scanRecord[i + 3] == 0
                    && scanRecord[i + 4] == 0x02 && scanRecord[i + 5] == 0x15) {
                ByteBuffer data = ByteBuffer.wrap(scanRecord, i + 6, 20);
                // ByteBuffer reads big-endian by default. Major and minor are masked to unsigned,
                // so bytes FF FE give 65534, not -2.
                UUID uuid = new UUID(data.getLong(), data.getLong());
                int major = data.getShort() & 0xffff;
                int minor = data.getShort() & 0xffff;
                // A null proximity UUID accepts every iBeacon. The power byte is not passed on,
                // and telemetry is null.
                if (mProximityUUID == null || mProximityUUID.equals(uuid)) {
                    mCallbacks.beaconDetected(new Beacon(uuid.toString().toUpperCase(Locale.US), major, minor), null);
                }
                // Only the first iBeacon structure in a record is considered, whether or not it
                // matched.
                return;
            }
            i += length + 1;
        }
    }
}
