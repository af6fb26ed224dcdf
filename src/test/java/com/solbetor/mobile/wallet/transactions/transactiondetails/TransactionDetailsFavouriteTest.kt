/*
 * Tests TransactionDetailsActivity for members signed in through the app against the local server.
 * The first test clicks the station's heart, picks the second of the member's lists in the dialog,
 * and waits for the heart to show the favourited animation. It then reads the favourites service
 * directly to confirm where the station ended up. The second test calls the web page's "call"
 * action through the JavaScript bridge and checks the dial intent it starts. Each test assigns the
 * server before tearDown needs it.
 */
package com.solbetor.mobile.wallet.transactions.transactiondetails

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import com.solbetor.mobile.webservices.ui.bridgedweb.JSInterface
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import servers.GbWebServer
import servers.startAndSignIn

/** A transaction's details: its station favourited on one of the member's lists (local server), support's call. */
@RunWith(RobolectricTestRunner::class)
class TransactionDetailsFavouriteTest {
    /**
     * lateinit, so tearDown throws if a test fails before starting the server.
     */
    private lateinit var server: GbWebServer

    @After
    fun tearDown() = WalletTestKit.stopServer(server)

    /**
     * The intent comes from the app's intent delegate; poiId is null when the transaction has no
     * station to favourite.
     */
    private fun open(poiId: Double?): TransactionDetailsActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = AppComponent.getInstance().intentDelegate.getTransactionDetailsIntent(app, "tx-7", "Ridge Road Station", poiId)
        return Robolectric.buildActivity(TransactionDetailsActivity::class.java, intent).setup().get()
    }

    /** The stations on Ann's list as the favourites service answers them. */
    private fun stationsOn(listId: Int): List<Int> {
        // Asks the server directly over HTTP, not through app code, so the check reads what the
        // service holds. memberId is fixed to "ann", so this helper only fits that member.
        val post = java.net.URL("http://${server.host()}/Get_Stations_From_Favorites.ashx").openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write("""{"memberId":"ann","parameters":{"listId":$listId}}""".toByteArray()) }
        // Only each station's Id is kept; a reply without Payload or Stations throws.
        return com.google.gson.JsonParser.parseString(post.inputStream.reader().readText()).asJsonObject
            .getAsJsonObject("Payload").getAsJsonArray("Stations").map { it.asJsonObject.get("Id").asInt }
    }

    @Test
    fun theHeartPutsTheStationOnAChosenListAndShowsItFavourited() {
        // The server starts signed out, so the member signs in through the app's own flow.
        server = WalletTestKit.startServer(null, signedIn = false)
        startAndSignIn("ann", "secret")
        val activity = open(103.0)
        val heart = activity.findViewById<LottieAnimationView>(R.id.favoriteView)
        heart.performClick()
        // The click's posted work runs before the test waits for the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        // The list dialog appears only after the member's lists load.
        WalletTestKit.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val lists = dialog.listView
        assertEquals(listOf("Home", "Work"), (0 until lists.adapter.count).map { lists.adapter.getItem(it).toString() })
        // Index 1 is the second list, "Work", as shown by the list just checked.
        lists.performItemClick(lists.getChildAt(1), 1, lists.adapter.getItemId(1))
        // Confirming with the positive button saves the choice.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val favourited = LottieCompositionFactory.fromAssetSync(activity, "Favorite.json").value
        // Compared by identity, so this passes only once the heart holds the same composition
        // object the factory returns for that asset.
        WalletTestKit.waitFor { heart.composition === favourited }
        // the service now holds the station on Work, and on Work alone
        assertEquals(listOf(103), stationsOn(8))
        assertEquals(emptyList<Int>(), stationsOn(7))
    }

    @Test
    fun theCallOfThePageDialsSupport() {
        server = WalletTestKit.startServer(null, signedIn = false)
        startAndSignIn("cara", "secret3")
        // This member's status is loaded too before the details screen opens.
        WalletTestKit.runWalletStatusInit()
        val activity = open(null)
        // The actual WebView is the BridgedWebView's first child.
        val web = activity.findViewById<BridgedWebView>(R.id.bridgedWebView).getChildAt(0) as WebView
        (shadowOf(web).getJavascriptInterface("Android") as JSInterface).gbNative("call", null, null)
        // The bridge call is posted, so the looper is drained before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent only fills in the number; nothing places a call.
        assertEquals("tel:8005550102", dial.dataString)
    }
}
