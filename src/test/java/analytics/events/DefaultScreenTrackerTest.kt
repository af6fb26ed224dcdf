/*
 * Checks that each screen change moves the current screen into the previous slot and replaces the
 * attributes instead of merging them. After LoyaltyHome with one attribute and then CouponDetail
 * with none, the state holds CouponDetail, an empty map and LoyaltyHome.
 */
package analytics.events

import com.caltano.platform.framework.log.ScreenName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DefaultScreenTrackerTest {
    @Test
    fun theOldScreenBecomesThePreviousOneAndAttributesAreReplaced() {
        val tracker: ScreenNavigationTracker = DefaultScreenTracker()
        assertNull(tracker.currentScreen)
        tracker.onScreenChanged(ScreenName.LoyaltyHome, mapOf("brandLandingPageId" to "b1"))
        tracker.onScreenChanged(ScreenName.CouponDetail, emptyMap())
        assertEquals(ScreenName.CouponDetail, tracker.currentScreen())
        assertEquals(ScreenName.LoyaltyHome, tracker.previousScreen())
        assertEquals(ScreenState(ScreenName.CouponDetail, emptyMap(), ScreenName.LoyaltyHome), tracker.screenStates.value)
    }
}
