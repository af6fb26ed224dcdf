/*
 * Runs a low-power Bluetooth LE scan for beacons and turns the batched scan results into beacon
 * records. startScan builds platform scan filters from the parser set and starts scanning with the
 * single shared callback. On the setup failure paths it checks, it calls finishScan, which cancels
 * the timer and counts down the latch. Non-empty result batches reach the callback and are
 * submitted to the executor as a ScanResultsTask. parseBeacons tries the parsers on each packet,
 * classifies each match by its frame values and keeps one record per hash code. stopScan stops the
 * scan tied to that same callback instance.
 */
package beacon

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import android.util.ArrayMap
import com.ixtaren.internal.api.types.BeaconType
import com.ixtaren.internal.beacon.parser.Beacon
import com.ixtaren.internal.beacon.parser.a_2
import com.ixtaren.internal.util.FsLog
import eddystone.EddystoneUrlDecoder
import parser.IBeaconParser
import java.util.Arrays
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import model.BeaconRecord

open class BeaconScanner
    @SuppressLint("LambdaLast")
    constructor(
        context: Context, timer: Timer, latch: CountDownLatch, listener: ScanController.Listener,
        executorService: ExecutorService
    ) {

    private val context: Context = context
    private val timer: Timer = timer
    // Counted down once for each finishScan call, so a thread waiting on it is released when a
    // scan fails to start or its callback reports failure.
    private val latch: CountDownLatch = latch
    val listener: ScanController.Listener = listener
    private val executorService: ExecutorService = executorService

    // Built once during construction and reused by startScan and stopScan, because the platform
    // matches a stop request to its scan by this callback instance.
    private var scanCallback: android.bluetooth.le.ScanCallback? = getScanCallback()

    // Parsers tried on every packet. This is a HashSet, so parseBeacons tries them in iteration
    // order, not the order listed here, and a packet that two layouts accept goes to whichever one
    // the iteration reaches first.
    private val parsers: Set<a_2>
    init {
        parsers = HashSet(Arrays.asList(
                IBeaconParser(),
                a_2().c("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"),
                a_2().c("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19"),
                a_2().c("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v"),
                a_2().c("x,s:0-1=feaa,m:2-2=20,d:3-3,d:4-5,d:6-7,d:8-11,d:12-15"),
                a_2().c("m:0-2=0499,i:4-19,i:20-21,i:22-23,p:24-24")
        ))
    }

    // Produces one filter for each IBeaconParser and one for each h() value of every other parser.
    // A spec with a service UUID becomes a service-UUID filter; any other spec becomes a
    // manufacturer-data filter with a byte mask.
    private fun createScanFilters(parsers: List<a_2>): List<ScanFilter> {
        val scanFilters = ArrayList<ScanFilter>()
        for (parser in parsers) {
            val filterSpecs = ArrayList<ScanFilterSpec>()
            // IBeaconParser gets a filter on only the first h() value, with no data bytes and no
            // mask.
            if (parser is IBeaconParser) {
                val spec = ScanFilterSpec()
                spec.manufacturerId = parser.h()[0]
                filterSpecs.add(spec)
            } else {
                for (manufacturerId in parser.h()) {
                    val serviceUuid = parser.m()

                    // the first 2 bytes (manufacturer ID) are left out of the data and mask
                    val identifiers = parser.i()
                    val layoutSize = parser.l()
                    val expressionSize = parser.k()
                    // Data and mask cover expression positions 2 through expressionSize, so their
                    // length is expressionSize - 1. For expressionSize 5 that is 4 bytes, indices
                    // 0 to 3.
                    val maskSize = expressionSize + 1 - 2
                    val manufacturerData = ByteArray(maskSize)
                    val manufacturerDataMask = ByteArray(maskSize)

                    // Requested with length expressionSize - layoutSize + 1, one entry for each
                    // position from layoutSize to expressionSize; the loop below reads it at index
                    // i - layoutSize.
                    val matchingBytes = a_2.g(identifiers, expressionSize - layoutSize + 1, true)

                    // Positions below layoutSize get mask 0, so any byte matches there. Positions
                    // from layoutSize on must equal matchingBytes exactly (mask 0xFF). Example:
                    // with layoutSize 4 and expressionSize 7, data[0..1] match any byte and
                    // data[2..5] come from matchingBytes[0..3].
                    for (i in 2..expressionSize) {
                        if (i < layoutSize) {
                            manufacturerData[i - 2] = 0
                            manufacturerDataMask[i - 2] = 0
                        } else {
                            manufacturerData[i - 2] = matchingBytes[i - layoutSize]
                            manufacturerDataMask[i - 2] = 0xFF.toByte()
                        }
                    }
                    val spec = ScanFilterSpec()
                    spec.manufacturerId = manufacturerId
                    spec.manufacturerData = manufacturerData
                    spec.manufacturerMask = manufacturerDataMask
                    spec.serviceUuid = serviceUuid

                    filterSpecs.add(spec)
                }
            }

            for (filterSpec in filterSpecs) {
                val builder = ScanFilter.Builder()

                if (filterSpec.serviceUuid != null) {
                    // Places the value in the first group of the Bluetooth Base UUID. For example,
                    // 0x1234 yields 00001234-0000-1000-8000-00805f9b34fb.
                    val serviceUuidString = String.format(
                            "0000%04X-0000-1000-8000-00805f9b34fb",
                            filterSpec.serviceUuid)
                    val serviceUuid = ParcelUuid.fromString(serviceUuidString)
                    // An all-ones mask requires every bit of the advertised service UUID to match.
                    val serviceMask = ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF")
                    FsLog.d(TAG, "making scan filter for service: $serviceUuidString $serviceUuid")
                    FsLog.d(TAG, "making scan filter with service mask: FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF $serviceMask")
                    builder.setServiceUuid(serviceUuid, serviceMask)
                } else {
                    // Manufacturer filters carry no service UUID, so each spec yields only one
                    // kind of match.
                    builder.setServiceUuid(null)
                    builder.setManufacturerData(
                            filterSpec.manufacturerId,
                            filterSpec.manufacturerData,
                            filterSpec.manufacturerMask
                    )
                }

                val scanFilter = builder.build()
                FsLog.d(TAG, "Set up a scan filter: $scanFilter")
                scanFilters.add(scanFilter)
            }
        }
        return scanFilters
    }

    // Ends the scan session: Timer.cancel discards the timer's scheduled tasks, and the countdown
    // releases any waiter on the latch.
    private fun finishScan() {
        timer.cancel()
        latch.countDown()
    }

    // Creates the callback on the first call and returns the cached instance afterwards.
    private fun getScanCallback(): android.bluetooth.le.ScanCallback? {
        if (scanCallback == null) {
            scanCallback = object : android.bluetooth.le.ScanCallback() {
                override fun onBatchScanResults(results: List<android.bluetooth.le.ScanResult>) {
                    FsLog.d(TAG, "got batch records")
                    deliverResults(this@BeaconScanner, results)
                }

                // Every failure code ends the session through finishScan; codes that are not
                // listed are simply not logged.
                override fun onScanFailed(errorCode: Int) {
                    when (errorCode) {
                        android.bluetooth.le.ScanCallback.SCAN_FAILED_ALREADY_STARTED -> FsLog.e(TAG, "Scan failed: a BLE scan with the same settings is already started by the app")
                        android.bluetooth.le.ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> FsLog.e(TAG, "Scan failed: app cannot be registered")
                        android.bluetooth.le.ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> FsLog.e(TAG, "Scan failed: internal error")
                        android.bluetooth.le.ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> FsLog.e(TAG, "Scan failed: power optimized scan feature is not supported")
                        android.bluetooth.le.ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES -> FsLog.e(TAG, "Scan failed: out of hardware resources")
                        android.bluetooth.le.ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY -> FsLog.e(TAG, "Scan failed: scanning too frequently")
                    }
                    finishScan()
                }
            }
        }
        return scanCallback
    }

    // Calls finishScan instead of scanning when no manager, adapter or scanner is available, or
    // when Bluetooth is off. The report delay is 90% of scanReportDelay, truncated: 10000 gives
    // 9000 ms, and 15 gives 13.
    fun startScan(scanReportDelay: Int) {
        // With a nonzero report delay the platform delivers matches in batches to
        // onBatchScanResults, the only result callback overridden here. Inputs below 2 truncate to
        // a delay of 0.
        val settings = ScanSettings.Builder()
                .setReportDelay((scanReportDelay * 0.9).toLong())
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build()

        // Any runtime exception during setup is logged by the catches below and is not rethrown;
        // the narrower exception types are caught first.
        try {
            val bluetoothManager = context.applicationContext.getSystemService(
                    Context.BLUETOOTH_SERVICE) as BluetoothManager?
            if (bluetoothManager == null) {
                finishScan()
            }
            val bluetoothAdapter = bluetoothManager?.adapter

            if (bluetoothAdapter == null) {
                FsLog.w(TAG, "Failed to construct a BluetoothAdapter")
                finishScan()
            } else if (!bluetoothAdapter.isEnabled) {
                FsLog.w(TAG, "Failed to start background scan on Android: BluetoothAdapter is not enabled")
                finishScan()
            } else {
                val scanner = bluetoothAdapter.bluetoothLeScanner
                // Filters are rebuilt from the parser set on every start.
                val filters = createScanFilters(ArrayList(parsers))
                if (scanner == null) {
                    FsLog.e(TAG, "Failed to start background scan on Android O: scanner is null")
                    finishScan()
                } else {
                    scanner.startScan(filters, settings, scanCallback)
                }
            }
        } catch (e: SecurityException) {
            FsLog.e(TAG, "SecurityException making Android background scanner")
        } catch (e: NullPointerException) {
            FsLog.e(TAG, "NullPointerException starting Android O background scanner", e)
        } catch (e: RuntimeException) {
            FsLog.e(TAG, "Unexpected runtime exception starting Android O background scanner", e)
        }
    }

    // Stops the scan tied to scanCallback. When the adapter is missing or disabled it only logs,
    // and it never calls finishScan.
    fun stopScan() {
        try {
            val bluetoothManager = context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
            val bluetoothAdapter = bluetoothManager?.adapter

            if (bluetoothAdapter == null) {
                FsLog.w(TAG, "Failed to construct a BluetoothAdapter")
            } else if (!bluetoothAdapter.isEnabled) {
                FsLog.w(TAG, "BluetoothAdapter is not enabled")
            } else {
                val scanner = bluetoothAdapter.bluetoothLeScanner
                // A null scanner is skipped without logging.
                scanner?.stopScan(scanCallback)
            }
        } catch (e: SecurityException) {
            FsLog.e(TAG, "SecurityException stopping Android background scanner")
        } catch (e: NullPointerException) {
            FsLog.e(TAG, "NullPointerException stopping Android O background scanner", e)
        } catch (e: RuntimeException) {
            FsLog.e(TAG, "Unexpected runtime exception stopping Android background scanner", e)
        }
    }

    // Describes one filter. A non-null serviceUuid selects a service-UUID filter and leaves the
    // manufacturer fields unused; otherwise manufacturerId with its data and mask is used.
    private class ScanFilterSpec {
        var manufacturerId: Int = 0
        var manufacturerData: ByteArray? = null
        var manufacturerMask: ByteArray? = null
        var serviceUuid: Long? = null
    }

    companion object {
        private const val TAG = "a.a.a.a.a.a"

        /**
         * Submits each non-empty batch to the executor as a ScanResultsTask and drops empty
         * batches.
         */
        private fun deliverResults(
            scanner: BeaconScanner, results: List<android.bluetooth.le.ScanResult>
        ) {
            try {
                if (!results.isEmpty()) {
                    scanner.executorService.submit(
                        ScanResultsTask(scanner, results)
                    )
                }
            } catch (e: RejectedExecutionException) {
                // The executor rejects the task when it is shut down or saturated, and that batch
                // is lost.
                FsLog.w(TAG, "Ignoring scan result because we cannot keep up.")
            }

        }

        /**
         * Converts a batch into records keyed by their hash code. Results without a scan record,
         * and packets that no parser accepts, are skipped; an empty list gives an empty map.
         */
        fun parseBeacons(
            scanner: BeaconScanner,
            results: List<android.bluetooth.le.ScanResult>
        ): Map<Int, BeaconRecord> {
            val beacons = ArrayMap<Int, BeaconRecord>()
            if (!results.isEmpty()) {
                for (result in results) {
                    val record = result.scanRecord
                    if (record != null) {
                        val packetBytes = record.bytes // ByteArray
                        val device = result.device
                        val rssi = result.rssi
                        var beacon: Beacon? = null
                        // The first parser that returns a non-null Beacon wins, and the remaining
                        // parsers are not tried.
                        for (parser in scanner.parsers) {
                            beacon = parser.a(packetBytes, rssi, device)
                            if (beacon != null) {
                                break
                            }
                        }

                        if (beacon != null) {
                            // g() 65194 with a() 16 becomes 16 and takes the URL branch. g() 65194
                            // with any other a() takes the UID branch. Every other g() except 16
                            // takes the last branch, where a() 48812 selects ALTBEACON and any
                            // other value selects IBEACON.
                            val frameType = if (beacon.g() == 65194 && beacon.a() == 16) 16 else beacon.g()
                            val beaconRecord = when(frameType) {
                                // Both Eddystone branches repeat the b() and c() strings as the
                                // ninth and tenth arguments; the last branch passes null in those
                                // places instead.
                                65194 -> BeaconRecord(
                                    BeaconType.EDDYSTONE_UID.name,
                                    beacon.e(),
                                    beacon.h(),
                                    beacon.f(),
                                    System.currentTimeMillis(),
                                    beacon.b().toString(),
                                    beacon.c().toString(),
                                    beacon.d().toString(),
                                    beacon.b().toString(),
                                    beacon.c().toString(),
                                    null
                                )
                                16 -> {
                                    val url = beacon.b()
                                    val decodedUrl = EddystoneUrlDecoder.decode(url.e())
                                    // A null decoded URL fails the prefix test, which gives
                                    // EDDYSTONE_URL with a null URL.
                                    val type = if (decodedUrl?.startsWith("https://ruu.vi/#") == true) BeaconType.RUUVITAG.name
                                        else BeaconType.EDDYSTONE_URL.name
                                    BeaconRecord(
                                        type,
                                        beacon.e(),
                                        beacon.h(),
                                        beacon.f(),
                                        System.currentTimeMillis(),
                                        beacon.b().toString(),
                                        beacon.c().toString(),
                                        beacon.d().toString(),
                                        beacon.b().toString(),
                                        beacon.c().toString(),
                                        decodedUrl
                                    )
                                }
                                else -> BeaconRecord(
                                    if (beacon.a() == 48812) BeaconType.ALTBEACON.name else BeaconType.IBEACON.name,
                                    beacon.e(),
                                    beacon.h(),
                                    beacon.f(),
                                    System.currentTimeMillis(),
                                    beacon.b().toString(),
                                    beacon.c().toString(),
                                    beacon.d().toString(),
                                    null,
                                    null,
                                    null
                                )
                            }
                            FsLog.d(TAG, "Beacon packet detected for: $beaconRecord with rssi ${beaconRecord.rssi}")
                            // keep only the first record per hash code
                            if (!beacons.containsKey(beaconRecord.hashCode())) beacons.put(beaconRecord.hashCode(), beaconRecord)
                        } else {
                            FsLog.d(TAG, "Non-beacon detected")
                        }
                    }
                }
            }
            return beacons
        }
    }
}
