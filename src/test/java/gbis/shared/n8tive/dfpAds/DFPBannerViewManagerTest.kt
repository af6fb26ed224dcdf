/*
 * Tests create GBDFPBanner views through their manager, set props as JavaScript would, and read
 * the events delivered to JavaScript from the context's jsCalls. The LocalWebServices rule stays
 * active for each test while the banner loads. waitFor polls until the expected event appears,
 * because ads load after updateProperties returns. A banner that loads must show the creative's
 * text and report its size. A unit with no ad reports ERROR_CODE_NO_FILL.
 */
package gbis.shared.n8tive.dfpAds

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.ads.MobileAds
import com.pubmatic.sdk.openwrap.banner.POBBannerView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.LocalWebServices
import servers.waitFor

/** The Ad Manager banner (GBDFPBanner) as React Native makes it and JavaScript sets its props. */
@RunWith(RobolectricTestRunner::class)
class DFPBannerViewManagerTest {
    @get:Rule
    val services = LocalWebServices()

    private val context by lazy { ReactApplicationContext(RuntimeEnvironment.getApplication()) }
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }
    /**
     * A new manager with each test instance, since JUnit builds one instance per test.
     */
    private val manager = DFPBannerViewManager()

    /** The events JavaScript got, in order: name and map. */
    private fun events() = context.jsCalls.filter { it[0] == "receiveEvent" }.map { it[2] as String to it[3] as ReadableMap? }

    /**
     * Sets the required props in one update; a key in props replaces the default of the same key,
     * because Map plus keeps the right-hand value.
     */
    private fun banner(unit: String, props: Map<String, Any> = emptyMap()): DFPBannerView {
        val view = manager.createView(ThemedReactContext(context, activity))
        manager.updateProperties(view, mapOf("adUnitID" to unit, "adSizeTag" to "banner", "slotUUID" to "slot-1", "width" to 320, "height" to 50) + props)
        return view
    }

    @Test
    fun aBannerShowsTheAdServicesAdAndTellsJavaScriptItsSize() {
        // The direct event name must map to its registration name, or React Native would not route
        // onBannerViewDidReceiveAd to JavaScript.
        assertEquals(mapOf("registrationName" to "onBannerViewDidReceiveAd"), manager.exportedCustomDirectEventTypeConstants["onBannerViewDidReceiveAd"])
        val view = banner("/units/HomeDirect", mapOf("testDeviceID" to "EMULATOR"))
        waitFor { events().any { it.first == "onBannerViewDidReceiveAd" } }

        // The creative's text sits three levels down: the OpenWrap banner, its first child group,
        // then that group's first child.
        val ad = ((view.getChildAt(0) as POBBannerView).getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals("Oil change \$10 off this week", ad.text.toString())
        // the size JavaScript got last is the creative's
        val size = events().last { it.first == "onSizeChange" }.second!!
        // Width and height arrive as doubles, 320.0 × 50.0.
        assertEquals(320.0 to 50.0, size.getDouble("width") to size.getDouble("height"))
        // The testDeviceID prop reaches MobileAds' global request configuration as exactly this
        // one id.
        assertEquals(listOf("B3EEABB8EE11C2BE770B684D95219ECB"), MobileAds.getRequestConfiguration().testDeviceIds)
    }

    @Test
    fun aUnitWithoutAnAdTellsJavaScriptThereWasNoFill() {
        banner("/units/Nothing")
        waitFor { events().any { it.first == "onDidFailToReceiveAdWithError" } }
        // single() also checks that the failure is reported only once.
        assertEquals("ERROR_CODE_NO_FILL", events().single { it.first == "onDidFailToReceiveAdWithError" }.second!!.getString("error"))
    }
}
