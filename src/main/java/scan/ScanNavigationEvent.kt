/*
 * Navigation events to the scanner, each reporting the ScreenName it was built with; StartScan
 * carries the scan purpose and reports ProductScan.
 */
package scan

import app.nav.context.ScreenProvider
import com.caltano.platform.feature.scan.presentation.navigation.ScanPurpose
import com.caltano.platform.framework.log.ScreenName

/** The scanner screen, opened for a purpose. */
sealed class ScanNavigationEvent(private val screenName: ScreenName) : ScreenProvider {
    override fun getScreenName(): ScreenName = screenName

    data class StartScan(val purpose: ScanPurpose) : ScanNavigationEvent(ScreenName.ProductScan)
}
