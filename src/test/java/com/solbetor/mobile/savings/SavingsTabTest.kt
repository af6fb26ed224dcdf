/*
 * Opens the main screen through a savings deep link against a wallet test server, then checks the
 * Savings tab. The tests cover the balances, the banner card, the offer list and its taps, the
 * nearby chooser with its map pins, the pin view's colours and claims, and the state with no
 * wallet. openSavings starts the server for a member's auth id and records it so tearDown can stop
 * it. Because the tab loads asynchronously, most checks poll with WalletTestKit.waitFor. Offer
 * rows are read after forcing a measure and layout on the list. Started intents are drained from
 * the shadow's queue until the wanted one appears. Map tests hand the tab a proxy-backed GoogleMap
 * from mapAt.
 */
package com.solbetor.mobile.savings

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.savings.components.error.SavingsErrorView
import com.solbetor.mobile.savings.components.offerdetails.SavingsOfferDetailsActivity
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.wallet.clo.offers.details.OfferDetailsActivity
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer
import android.graphics.drawable.ColorDrawable
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.internal.maps.zzx
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.solbetor.mobile.common.entities.SavingsOffer
import com.solbetor.mobile.common.utils.RxUtils
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi
import com.solbetor.mobile.savings.nearbyoffers.NearbyOffersPinView
import java.lang.reflect.Proxy
import org.junit.Assert.assertTrue

/** The main screen's Savings tab: the member's GasBack, the wallet's banners and the loyalty service's offers. */
@RunWith(RobolectricTestRunner::class)
class SavingsTabTest {
    /**
     * Kept so tearDown can stop whatever server openSavings started; it stays null in the pin view
     * test, which never opens the tab.
     */
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        // let skips the stop when no server was started.
        server?.let(WalletTestKit::stopServer)
    }

    private fun openSavings(authId: String): SavingsView {
        // The auth id is handed to the test server; these tests use one member who has a wallet
        // and one who doesn't.
        server = WalletTestKit.startServer(authId)
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("deep_link_uri", "solbetor://savings")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Waits until the backstack reports the "Savings" tag before looking up the tab's
        // container.
        WalletTestKit.waitFor { activity.backstack.currentTag == "Savings" }
        val container = activity.findViewById<FrameLayout>(R.id.savings_content)
        assertEquals(View.VISIBLE, container.visibility)
        // The tab's view is taken to be the container's first child.
        return container.getChildAt(0) as SavingsView
    }

    private fun offerTitles(tab: SavingsView): List<String> {
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        // An unspecified measure followed by a fixed 1000 by 4000 layout makes the RecyclerView
        // create and bind its rows; without a layout pass, childCount would stay 0.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        // Titles are read in child order from each row's titleTextView; a row that doesn't fit in
        // the 4000-pixel height would be missed.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString() }
    }

    @Test
    fun theTabShowsTheGasBackBannersAndOffersAndOpensAnOffer() {
        val tab = openSavings("cara-auth")
        // The available balance text is the signal that the member's data has loaded, so the
        // pending value is checked only after it appears.
        WalletTestKit.waitFor { tab.findViewById<TextView>(R.id.availableGasBackValue).text.toString() == "$12.50" }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.savingsHeader).visibility)
        assertEquals("$1.25", tab.findViewById<TextView>(R.id.pendingGasBackValue).text.toString())
        // The highlights area holds exactly one child once the banner has arrived.
        WalletTestKit.waitFor { tab.findViewById<View>(R.id.savingsHighlights).let { it is android.view.ViewGroup && it.childCount == 1 } }
        WalletTestKit.waitFor { offerTitles(tab) == listOf("Pizza Place", "Book Nook") }

        // an offer with a details page opens it; a card-linked one opens its details screen
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        list.getChildAt(0).performClick()
        val activity = tab.context as MainActivity
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == SavingsOfferDetailsActivity::class.java.name }
        list.getChildAt(1).performClick()
        val next = generateSequence { shadowOf(activity).nextStartedActivity }.first { it.component?.className == OfferDetailsActivity::class.java.name }
        assertEquals(OfferDetailsActivity::class.java.name, next.component?.className)
        // The card-linked offer handed over in the "OFFER" parcelable extra is the one with id
        // "2".
        assertEquals("2", next.getParcelableExtra<com.solbetor.mobile.common.entities.SavingsOffer>("OFFER")!!.id)
        // the card-linked offer's screen opens on it (its viewing is tracked by the offer's number)
        val details = Robolectric.buildActivity(OfferDetailsActivity::class.java, next).setup().get()
        // The details screen built from that intent shows the tapped offer's name as its venue
        // title.
        assertEquals("Book Nook", details.findViewById<TextView>(R.id.venueTitle).text.toString())
    }

    @Test
    fun thePendingGasBackGoesWhenTheWalletIsNoLongerActive() {
        val tab = openSavings("cara-auth")
        val pending = tab.findViewById<View>(R.id.pendingContainer)
        // The container must be visible before the wallet changes, so that its later hiding counts
        // as a real change.
        WalletTestKit.waitFor { pending.visibility == View.VISIBLE }
        // Cara adds a bank account: her wallet waits for its micro-deposits, and the app loads its status again
        val post = java.net.URL("http://${server!!.host()}/payments/instruments").openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.setRequestProperty("Authorization", "Bearer cara-auth")
        post.outputStream.use { it.write("""{"type":"CHECKING_ACCOUNT","routingNumber":"071000013","accountNumber":"000123456789"}""".toByteArray()) }
        // Reading the response waits for the request to complete before the app is asked to
        // reload.
        post.inputStream.readBytes()
        // Runs the wallet status load again so the tab picks up the server's new state, after
        // which the pending container is expected to hide.
        WalletTestKit.runWalletStatusInit()
        WalletTestKit.waitFor { pending.visibility == View.GONE }
    }

    /** a banner's card: a promotion's graphic, its colours, a tap opening its url, the close button taking it off. */
    @Test
    fun aBannersCardOpensItsUrlAndClosesWhenTheBannerIsHidable() {
        val tab = openSavings("cara-auth")
        val highlights = tab.findViewById<android.view.ViewGroup>(R.id.savingsHighlights)
        // The single child must be a BannerView, not another highlight such as the error view.
        WalletTestKit.waitFor { highlights.childCount == 1 && highlights.getChildAt(0) is com.solbetor.savings.walletbanner.banner.BannerView }
        val card = highlights.getChildAt(0)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.cardTopImage).visibility)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.closeButton).visibility)
        val items = card.findViewById<android.view.ViewGroup>(R.id.walletBannerItemsView)
        // The title is found among the direct TextView children by its text; single() fails on
        // zero matches or on two.
        val title = (0 until items.childCount).map(items::getChildAt).filterIsInstance<TextView>()
            .single { it.text.toString() == "Double GasBack this week" }
        // The text colour is compared as a packed ARGB int.
        assertEquals(0xFF052530.toInt(), title.currentTextColor)

        card.findViewById<View>(R.id.cardView).performClick()
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        val opened = generateSequence { shadowOf(tab.context as MainActivity).nextStartedActivity }.first { it.hasExtra("URL") }
        // The banner's URL reaches the started activity in its "URL" extra.
        assertEquals("https://offers.example.test/double-details", opened.getStringExtra("URL"))
        card.findViewById<View>(R.id.closeButton).performClick()
        // Closing removes the card from the highlights immediately, with no wait needed.
        assertEquals(0, highlights.childCount)
    }

    @Test
    fun withNearbyOffersOnTheChooserSwitchesToTheCardLinkedOffersNearby() {
        // The feature is turned on before the tab opens, so the tab is built with the chooser.
        com.solbetor.mobile.common.feature.NearbyOffersFeature.enable()
        val tab = openSavings("cara-auth")
        WalletTestKit.waitFor { offerTitles(tab) == listOf("Pizza Place", "Book Nook") }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.multiOfferContainer).visibility)
        // With the feature on, the multi-offer chooser shows and the plain offers title is hidden.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.offersTitleText).visibility)

        // Tapping the nearby title reloads the list with nearby card-linked offers, so the titles
        // are polled again.
        tab.findViewById<View>(R.id.nearbyOffersTitle).performClick()
        WalletTestKit.waitFor { offerTitles(tab) == listOf("Corner Diner") }
        tab.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        // the main screen's prompts (the location primer) may start around the tap: looked for among all started
        val next = generateSequence { shadowOf(tab.context as MainActivity).nextStartedActivity }.first { it.component?.className == OfferDetailsActivity::class.java.name }
        assertEquals(OfferDetailsActivity::class.java.name, next.component?.className)
        // "10%" is the amount on the nearby offer handed over in the "OFFER" extra.
        assertEquals("10%", next.getParcelableExtra<com.solbetor.mobile.common.entities.SavingsOffer>("OFFER")!!.amount)
    }

    /**
     * the map the maps engine would hand the tab (Play services' engine gives none here), its camera on [target];
     * each pin added goes into [pins] with its marker (which keeps its tag).
     */
    private fun mapAt(target: LatLng, pins: MutableList<Pair<MarkerOptions, Marker>>): GoogleMap {
        // Builds a dynamic proxy for an interface that passes each call's method name and
        // arguments to answer. A null answer falls back to false, 0 or 0f for primitive returns,
        // to a wrapped method name for IObjectWrapper, and to null otherwise. The primitive
        // defaults are needed because a proxy that returns null for a primitive return type
        // throws.
        fun <T> stub(type: Class<T>, answer: (String, Array<Any?>?) -> Any?): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            answer(m.name, args) ?: when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Float.TYPE -> 0f
                IObjectWrapper::class.java -> ObjectWrapper.wrap(m.name); else -> null }
        })
        // The camera update and bitmap descriptor factories both receive stubs that answer every
        // call with the fallback defaults.
        CameraUpdateFactory.zza(stub(ICameraUpdateFactoryDelegate::class.java) { _, _ -> null })
        BitmapDescriptorFactory.zza(stub(zzi::class.java) { _, _ -> null })
        // A single UI settings stub is returned for every getUiSettings call.
        val ui = stub(IUiSettingsDelegate::class.java) { _, _ -> null }
        // The map delegate answers getCameraPosition with target at zoom 12, getUiSettings with
        // the shared stub, and addMarker with a new stubbed marker; any other call gets the
        // defaults.
        return GoogleMap(stub(IGoogleMapDelegate::class.java) { name, args ->
            when (name) {
                "getCameraPosition" -> CameraPosition(target, 12f, 0f, 0f)
                "getUiSettings" -> ui
                "addMarker" -> {
                    // Each marker has its own captured tag: its stub stores the first argument of
                    // a "zzx" call and returns it for "zzh". The MarkerOptions passed to addMarker
                    // are recorded alongside the marker.
                    var tag: Any? = null
                    stub(zzx::class.java) { call, values -> when (call) { "zzx" -> { tag = values!![0]; Unit }; "zzh" -> tag; else -> null } }
                        .also { pins += (args!![0] as MarkerOptions) to Marker(it) }
                }
                else -> null
            }
        })
    }

    @Test
    fun nearbyChosenTheMapPinsTheCardLinkedOffersAroundItAndAPinOpensItsOffer() {
        com.solbetor.mobile.common.feature.NearbyOffersFeature.enable()
        val tab = openSavings("cara-auth")
        // Waits until both list offers have loaded before switching to nearby.
        WalletTestKit.waitFor { offerTitles(tab).size == 2 }
        val map = tab.findViewById<View>(R.id.nearbyOffersMap)
        // The map stays hidden until nearby is chosen, and tapping the title shows it at once.
        assertEquals(View.GONE, map.visibility)
        tab.findViewById<View>(R.id.nearbyOffersTitle).performClick()
        assertEquals(View.VISIBLE, map.visibility)

        // the engine hands the map, centred in Toronto: the offer with two places there is pinned twice, Winnipeg's isn't
        val pins = mutableListOf<Pair<MarkerOptions, Marker>>()
        // onMapReady is called directly with the stub map, since no map engine runs in this test.
        tab.onMapReady(mapAt(LatLng(43.6511, -79.3471), pins))
        // Pins are added asynchronously, so the test waits for both and then drains the main
        // looper.
        WalletTestKit.waitFor { pins.size == 2 }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Positions are read from the recorded MarkerOptions in the order addMarker was called.
        assertEquals(listOf(LatLng(43.6453, -79.3806), LatLng(43.6497, -79.3925)), pins.map { it.first.position })

        // The tab reports the marker tap as handled, and the second pin's marker leads to the
        // details screen for offer "3".
        assertTrue(tab.onMarkerClick(pins[1].second))
        val next = generateSequence { shadowOf(tab.context as MainActivity).nextStartedActivity }.first { it.component?.className == OfferDetailsActivity::class.java.name }
        assertEquals("3", next.getParcelableExtra<SavingsOffer>("OFFER")!!.id)
    }

    /** a pin's colours tell an unclaimed offer, a claimed one and one whose first claim ran out; a variable reward takes two lines. */
    @Test
    fun aNearbyPinTellsItsOffersClaimsAndReward() {
        val context = RuntimeEnvironment.getApplication()
        // The pin view is built straight from the application context, with no server and no tab.
        val pin = NearbyOffersPinView(context)
        val text = pin.findViewById<TextView>(R.id.gasBackText)
        // Returns the reward text's colour followed by the backdrop's colour, so each expected
        // pair below lists the text first.
        fun colours() = listOf(text.currentTextColor, (pin.findViewById<View>(R.id.pinBackdrop).background as ColorDrawable).color)
        // Claims differ only in their expiry; the card fields are fixed.
        fun claims(vararg expiries: String) = expiries.map { LoyaltyApi.GasbackOfferClaim(it, "4242", LoyaltyApi.GasbackOfferClaimCardType.VISA) }
        // The three pin colours are resolved from resources so the asserts compare resolved ints.
        val (active, light, expired) = listOf(R.color.pin_active, R.color.pin_light, R.color.pin_expired).map(context::getColor)

        pin.setBackgroundColor(emptyList())
        // With no claims, the pin shows active text on a light backdrop.
        assertEquals(listOf(active, light), colours())
        pin.setBackgroundColor(claims("2099-01-31T23:59:00.000+0000"))
        // A single unexpired claim swaps the pair, giving light text on an active backdrop.
        assertEquals(listOf(light, active), colours())
        pin.setBackgroundColor(claims("2099-01-31T23:59:00.000+0000", "2020-01-31T23:59:00.000+0000"))
        // With an expired claim among the claims, the backdrop takes the expired colour.
        assertEquals(listOf(light, expired), colours())
        // an expiry that doesn't read as a time counts as not expired
        pin.setBackgroundColor(claims("next week"))
        assertEquals(listOf(light, active), colours())

        pin.setRewardText("Up to 10¢ off", LoyaltyApi.GasbackOfferRewardType.VARIABLE_FLAT)
        // A variable flat reward is split after "Up to" onto two lines, and the main layout's
        // height is set to 110dp.
        assertEquals("Up to\n10¢ off", text.text.toString())
        assertEquals(RxUtils.dp(110), pin.findViewById<View>(R.id.mainLayout).layoutParams.height)
        pin.setRewardText("10% GasBack", LoyaltyApi.GasbackOfferRewardType.PERCENT)
        assertEquals("10% GasBack", text.text.toString())
        // A percent reward stays on one line and the height goes back to 95dp, so the height is
        // set on every call, not only increased.
        assertEquals(RxUtils.dp(95), pin.findViewById<View>(R.id.mainLayout).layoutParams.height)
    }

    @Test
    fun withoutAWalletTheHighlightsOfferARetryAndTheHeaderStaysHidden() {
        // This auth id belongs to a member with no wallet.
        val tab = openSavings("nobody-auth")
        val highlights = tab.findViewById<android.view.ViewGroup>(R.id.savingsHighlights)
        // The error view takes the banner's place as the only highlight.
        WalletTestKit.waitFor { highlights.childCount == 1 && highlights.getChildAt(0) is SavingsErrorView }
        assertEquals(View.GONE, tab.findViewById<View>(R.id.savingsHeader).visibility)
        // Offers still load without a wallet, and two titles appear in the list.
        WalletTestKit.waitFor { offerTitles(tab).size == 2 }
    }
}
