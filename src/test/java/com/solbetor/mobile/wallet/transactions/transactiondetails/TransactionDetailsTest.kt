/*
 * Tests TransactionDetailsActivity's web page and navigation against the local server. The first
 * test checks the URL loaded for a transaction and that the page's "resolveNow" bridge call opens
 * ResolveActivity. The second test signs a member in by a login link through the app's own
 * screens. It then fetches the page the web view loaded, with the headers the web view sent, to
 * show the server answers it with the transaction's details. The last test opens the screen from a
 * link and checks that back returns to the wallet's Savings screen.
 */
package com.solbetor.mobile.wallet.transactions.transactiondetails

import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import com.solbetor.mobile.authentication.login.claim.LoginClaimActivity
import com.solbetor.mobile.authentication.magiclink.MagicLinkSentActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.wallet.WalletTestKit
import com.solbetor.mobile.wallet.nsf.resolve.ResolveActivity
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import com.solbetor.mobile.webservices.ui.bridgedweb.JSInterface
import gbis.gbandroid.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.GbWebServer

/** A transaction's details: the app's web page of it from the local server (for a member signed in by a login link), its "resolve now", a linked screen's back. */
@RunWith(RobolectricTestRunner::class)
class TransactionDetailsTest {
    private var server: GbWebServer? = null

    @After
    fun tearDown() {
        server?.let { WalletTestKit.stopServer(it) }
    }

    /**
     * Builds the activity with the intent as given; each test makes its own intent.
     */
    private fun open(intent: android.content.Intent): TransactionDetailsActivity {
        return Robolectric.buildActivity(TransactionDetailsActivity::class.java, intent).setup().get()
    }

    /**
     * The actual WebView is the BridgedWebView's first child.
     */
    private val TransactionDetailsActivity.webView get() = findViewById<BridgedWebView>(R.id.bridgedWebView).getChildAt(0) as WebView

    @Test
    fun theTransactionsPageLoadsFromTheWebHostAndItsResolveNowOpensTheResolution() {
        server = WalletTestKit.startServer("cara-auth")
        val app = RuntimeEnvironment.getApplication()
        val activity = open(AppComponent.getInstance().intentDelegate.getTransactionDetailsIntent(app, "tx-7", "Ridge Road Station", null))
        // The URL is built from the local server's host and the transaction id.
        assertEquals("http://${server!!.host()}/pay/transactions/tx-7", shadowOf(activity.webView).lastLoadedUrl)
        assertEquals("Ridge Road Station", activity.findViewById<TextView>(R.id.titleText).text.toString())
        (shadowOf(activity.webView).getJavascriptInterface("Android") as JSInterface).gbNative("resolveNow", null, null)
        // The bridge call is posted, so the looper is drained before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ResolveActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun aPaidTransactionsPageAnswersWithItsDetailsForAMemberSignedInByALoginLink() {
        // Starts signed out so the only sign-in is the login link below.
        server = WalletTestKit.startServer(null, signedIn = false)
        val app = RuntimeEnvironment.getApplication()
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        // the member asks for a login link and claims it, as the app's screens do
        Robolectric.buildActivity(MagicLinkSentActivity::class.java,
            MagicLinkSentActivity.createIntent(app, "cara@example.com", analyticsContext = "Login", loginLinkContext = "Sign_In")).setup()
        // The request id is set once the server has answered the link request, so the link exists
        // by then.
        WalletTestKit.waitFor { dataManager.loginMagicLinkRequestId != null }
        // single also proves exactly one login link was issued; its code is what the claim screen
        // takes.
        val code = server!!.loginLinks().single().get("code").asString
        val claim = Robolectric.buildActivity(LoginClaimActivity::class.java,
            LoginClaimActivity.createIntent(app, code, "cara@example.com", null, null, null, dataManager.deviceId)).setup().get()
        // The claim screen finishes once the sign-in completes.
        WalletTestKit.waitFor { claim.isFinishing }
        val activity = open(AppComponent.getInstance().intentDelegate.getTransactionDetailsIntent(app, "tx-101", "Main St Fuel", null))
        // the page as the web view asks it (with its headers)
        val web = shadowOf(activity.webView)
        // Rebuilds the web view's own request, its extra headers included (none if it sent none),
        // so the answer shows what the page would get.
        val page = okhttp3.Request.Builder().url(web.lastLoadedUrl).apply { web.lastAdditionalHttpHeaders.orEmpty().forEach { (k, v) -> header(k, v) } }
        // use closes the response even when an assertion fails.
        okhttp3.OkHttpClient().newCall(page.build()).execute().use {
            assertEquals(200, it.code)
            assertTrue(it.body!!.string().contains("<h1>Main St Fuel</h1>"))
        }
    }

    @Test
    fun aScreenOpenedByALinkGoesBackToTheWallet() {
        server = WalletTestKit.startServer("cara-auth")
        val app = RuntimeEnvironment.getApplication()
        // The screen is opened through the intent built for a link, not through the intent
        // delegate.
        val activity = open(TransactionDetailsActivity.createDeepLinkIntent(app, "tx-7", null, true, null))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // Back from a linked screen finishes it and starts the wallet, with the extra that names
        // the Savings screen.
        assertEquals("Savings", shadowOf(activity).nextStartedActivity.getStringExtra("extra_screen_to_show"))
    }
}
