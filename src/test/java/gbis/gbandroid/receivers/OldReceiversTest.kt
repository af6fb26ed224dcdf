/*
 * Exercises the install-referrer receiver and the other manifest receivers. Each broadcast is
 * limited to the app's package, and the main looper is idled so onReceive runs before the
 * assertions. Results are read from the default shared preferences under referralString, and the
 * static store and retrieve calls of InstallReferral are used directly to set up or check state.
 */
package gbis.gbandroid.receivers

import android.content.Intent
import android.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class OldReceiversTest {
    /**
     * These are getters rather than stored values, so each access reads the current application
     * and its preferences.
     */
    private val app: android.app.Application get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    private fun send(intent: Intent) {
        // setPackage limits delivery to this app's receivers, and idling then delivers the
        // broadcast on the main looper.
        app.sendBroadcast(intent.setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun installReferrerBroadcastStoresTheDecodedReferrer() {
        // The referrer extra is URL-encoded: %3D decodes to = and %26 to &.
        send(Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source%3Dnews%26utm_medium%3Demail"))
        assertEquals("utm_source=news&utm_medium=email", prefs.getString("referralString", null))
    }

    @Test
    fun referrerWithAStrayPercentSignIsIgnored() {
        InstallReferral.storeReferrerString(app, "utm_source=news")
        // The trailing % can't be decoded, so the value stored on the line above must survive
        // unchanged.
        send(Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_campaign%3D50%"))
        assertEquals("utm_source=news", prefs.getString("referralString", null))
    }

    @Test
    fun longReferrerIsCutAndEmptyOneIgnored() {
        InstallReferral.storeReferrerString(app, "x".repeat(600))
        // A 600-character value is stored cut to 499 characters.
        assertEquals(499, prefs.getString("referralString", null)!!.length)
        send(Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ""))
        // An empty referrer leaves the stored 499-character value as it was.
        assertEquals(499, prefs.getString("referralString", null)!!.length)
    }

    @Test
    fun referralParamsKeepOnlyTheKnownKeys() {
        InstallReferral.storeReferralParams(app, mapOf("param1" to "a", "other" to "b"))
        // Of the two keys stored, only param1 comes back; other is dropped.
        assertEquals(mapOf("param1" to "a"), InstallReferral.retrieveReferralParams(app))
    }

    @Test
    fun bootAndBatteryReceiversAreDeclaredAndTakeTheirBroadcasts() {
        val receivers = app.packageManager.queryBroadcastReceivers(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName), 0).map { it.activityInfo.name }
        assertTrue(receivers.contains(BootReceiver::class.java.name))
        send(Intent(Intent.ACTION_BATTERY_LOW))
        // The battery broadcast must not write a referral; no other effect of it is checked.
        assertFalse(prefs.contains("referralString"))
    }
}
