/*
 * Receipt scan settings; scanning is on by default, with the capture limit set to
 * MaxScanNumber.Ten.
 */
package app.config

import com.caltano.platform.framework.config.MaxScanNumber

data class ScanConfiguration(
    val scanEnabled: Boolean = true,
    val maxReceiptCaptures: MaxScanNumber = MaxScanNumber.Ten,
) {
    companion object { fun defaultConfiguration(): ScanConfiguration = ScanConfiguration() }
}
