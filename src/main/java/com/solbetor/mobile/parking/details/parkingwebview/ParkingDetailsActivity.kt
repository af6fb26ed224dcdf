/*
 * Shows a parking booking web page in a WebView and acts as the view for ParkingDetailsPresenter.
 * The activity loads the page and injects a script that forwards every window message to a
 * JavaScript interface, which hands each message to the presenter. The presenter answers by
 * calling back here to show the plate dialog, push a plate into the page, ask for sign-in, open
 * payment options or cancel. Sign-in uses request code 535, and its result makes the presenter
 * start watching the member id. presenter and intentDelegate are lateinit and must be assigned
 * before any of these callbacks run.
 */
package com.solbetor.mobile.parking.details.parkingwebview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.afollestad.materialdialogs.MaterialDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.parking.paymentoptions.choose.PaymentOptionsActivity
import org.json.JSONObject
import unnamed.ActivityCloser
import unnamed.LayoutIds2
import unnamed.ParkingStrings
import unnamed.ViewIds2

class ParkingDetailsActivity : BaseActivity(), ParkingDetailsView {
    lateinit var presenter: ParkingDetailsPresenter
    lateinit var intentDelegate: IntentDelegate

    override fun getLayoutId(): Int {
        return LayoutIds2.activity_parking_details
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityCloser.beforeCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun requestSignIn() {
        startActivityForResult(
            intentDelegate
                .getSignInIntent(
                    this, getString(ParkingStrings.signInPromptTitle), getString(ParkingStrings.signInPromptMessage)
                ),
            535
        )
    }

    /**
     * The dialog is prefilled with licenseNumber, which may be null. On submit it is dismissed
     * before the text goes to the presenter, which stores the plate and then calls providePlate.
     */
    override fun showPlateDialog(licenseNumber: String?) {
        MaterialDialog.Builder(this).apply {
            title(ParkingStrings.plateDialogTitle)
            content(ParkingStrings.plateDialogMessage)
            input(
                getString(ParkingStrings.plateDialogHint), licenseNumber
            ) { dialog, input ->
                dialog.dismiss()
                presenter.submitPlate(input.toString())
            }
            positiveText(ParkingStrings.plateDialogButton)
            show()
        }

    }

    /**
     * JSONObject.quote wraps and escapes the plate so it is a valid JavaScript string literal, for
     * example AB"1 becomes "AB\"1". The message is posted with target origin "*".
     */
    override fun providePlate(licenseNumber: String) {
        findViewById<WebView>(ViewIds2.webview).apply {
            evaluateJavascript(
                (String.format("window.postMessage( { op: 'provide_plate', plate: %s }, \"*\")", JSONObject.quote(licenseNumber))),
                null
            )
        }
    }

    override fun openPaymentOptions(quoteId: String, finalPrice: String, addOnIds: String?, licenseNumber: String?) {
        startActivity(PaymentOptionsActivity.createIntent(this, quoteId, finalPrice, addOnIds, licenseNumber))
    }

    /**
     * Every finish, including the one in cancelBooking, runs ActivityCloser.afterFinish, which
     * pairs with the beforeCreate call in onCreate.
     */
    override fun finish() {
        super.finish()
        ActivityCloser.afterFinish(this)
    }

    override fun cancelBooking() {
        // The cancel result is set before finishing so that a caller waiting for a result receives
        // it.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        fun createIntent(context: Context, bookingUrl: String): Intent {
            return Intent(context, ParkingDetailsActivity::class.java).apply {
                // A reader of this intent must use the same "booking_url" key.
                putExtra("booking_url", bookingUrl)
            }
        }
    }

    override val screenName = "Parking_Details"

    /**
     * Registered under the name "gbandroid". WebView calls JavascriptInterface methods on its own
     * background thread, not the main thread.
     */
    inner class JavascriptBridge {
        @JavascriptInterface
        fun onMessage(message: String) {
            presenter.handleBridgeMessage(message)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadBookingPage(url: String) {
        findViewById<WebView>(ViewIds2.webview).apply {
            webViewClient = object : WebViewClient() {
                // The listener is added again after each page load finishes, because a new page
                // starts with a fresh window. Object payloads are JSON-stringified, so onMessage
                // always receives a string.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    findViewById<WebView>(ViewIds2.webview).apply {
                        evaluateJavascript(
                            "window.addEventListener('message', function(note) { " +
                                    "gbandroid.onMessage(typeof note.data === 'string' ? note.data : JSON.stringify(note.data));})", null
                        )
                    }
                }
            }
        }
        findViewById<WebView>(ViewIds2.webview).apply {
            // JavaScript is enabled and the interface is added before loadUrl, because an injected
            // object only appears on the next page load.
            settings.javaScriptEnabled = true
        }
        findViewById<WebView>(ViewIds2.webview).addJavascriptInterface(JavascriptBridge(), "gbandroid")
        findViewById<WebView>(ViewIds2.webview).apply {
            loadUrl(url)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 535 is the sign-in request started in requestSignIn
        when {
            // The result code is not checked, so a cancelled sign-in still starts observation, but
            // the presenter only moves on once the member id is non-blank.
            requestCode == 535 -> {
                presenter.observeMemberId()
            }
            else -> Unit
        }
    }

    override val analyticsContext = "Parking"
}
