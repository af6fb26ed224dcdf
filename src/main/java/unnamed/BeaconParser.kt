/*
 * Scans a raw advertisement byte by byte for the iBeacon prefix and builds a Beacon from the first
 * match; a null record, one too short or one without the prefix gives null.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import java.util.Locale

/** Reads an iBeacon advertisement (Apple's manufacturer data 0x4C00, type 0x02, length 0x15) out of a scan record. */
object BeaconParser {
    @JvmStatic
    fun parse(device: BluetoothDevice?, rssi: Int, scanRecord: ByteArray?): Beacon? {
        if (scanRecord == null) return null
        // The last start is size - 25 so that i + 24, the transmit power byte, stays in bounds; a
        // record shorter than 25 bytes makes the range empty.
        for (i in 0..scanRecord.size - 25) {
            if (scanRecord[i] == 0x4C.toByte() && scanRecord[i + 1] == 0x00.toByte() &&
                scanRecord[i + 2] == 0x02.toByte() && scanRecord[i + 3] == 0x15.toByte()) {
                val hex = (i + 4 until i + 20).joinToString("") { String.format(Locale.US, "%02X", scanRecord[it]) }
                // The 16 bytes become 32 hex digits, split 8-4-4-4-12 in the usual UUID layout.
                val uuid = "${hex.substring(0, 8)}-${hex.substring(8, 12)}-${hex.substring(12, 16)}-${hex.substring(16, 20)}-${hex.substring(20)}"
                // Two bytes read big-endian with their sign masked off: 0x01 then 0x02 give 258.
                val major = (scanRecord[i + 20].toInt() and 0xFF shl 8) or (scanRecord[i + 21].toInt() and 0xFF)
                val minor = (scanRecord[i + 22].toInt() and 0xFF shl 8) or (scanRecord[i + 23].toInt() and 0xFF)
                // The power byte is not masked, so it stays signed: 0xC5 becomes -59.
                return Beacon(device?.address, uuid, major, minor, scanRecord[i + 24].toInt(), rssi)
            }
        }
        return null
    }
}
