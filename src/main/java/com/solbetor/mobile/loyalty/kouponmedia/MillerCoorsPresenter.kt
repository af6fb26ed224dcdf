/*
 * Drives the partner offer web flow. It reacts to page loads reported by the web view, tracks
 * analytics for each recognised page, and tells the view which card to show and which URL to load.
 * Progress through the flow is read from the step name after the "#!/" marker. A view model keeps
 * the last URL and whether the user has passed the age gate. A file chooser request from the page
 * is held as a pending callback and triggers a camera permission request on the view; onFileChosen
 * answers it once the activity returns the photo. Changes in login state reload the offer start
 * page.
 */
package com.solbetor.mobile.loyalty.kouponmedia

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.PayGasBackPartnerLaterEvent
import com.solbetor.mobile.analytics.events.PayGasBackPartnerOfferEvent
import com.solbetor.mobile.analytics.events.PayGasBackPartnerReceiptClickedEvent
import com.solbetor.mobile.analytics.events.PayGasBackPartnerReceiptPreviewEvent
import com.solbetor.mobile.analytics.events.PayGasBackPartnerReceiptSubmittedEvent
import com.solbetor.mobile.analytics.events.PayGasbackPartnerLoginClickedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeCallback
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeMethods
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.DetailedAnalyticsEvent
import unnamed.ViewModelDelegate
import io.reactivex.rxjava3.disposables.CompositeDisposable

class MillerCoorsPresenter(
        private val viewDelegate: MillerCoorsView,
        private val analyticsDelegate: AnalyticsDelegate,
        private val analyticsSource: AnalyticsSource,
        private val crashUtilsDelegate: CrashReporter,
        private val liveDataManager: LiveDataManager,
        private val dataManagerDelegate: DataManagerDelegate,
        lifecycleOwner: LifecycleOwner,
        viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver, BridgeCallback, BridgedWebView.Listener {

    /**
     * Known steps of the web flow, matched by their exact string value.
     */
    enum class FlowStep(private val value: String) {
        UNKNOWN("unknown"),
        AGE_GATE("ageGate"),
        DETAILS("details"),
        RECEIPT("receipt"),
        DONE("done");

        companion object {
            /**
             * Returns the first step whose value equals the given string; null or any unmatched
             * string gives UNKNOWN.
             */
            fun fromValue(value: String?): FlowStep {
                FlowStep.values().forEach {
                    if (it.value == value) return it
                }
                return UNKNOWN
            }
        }
    }

    /**
     * Resolved on first use rather than at construction.
     */
    private val viewModel: MillerCoorsViewModel by lazy {
        viewModelDelegate.getViewModel(MillerCoorsViewModel::class.java) as MillerCoorsViewModel
    }

    private val disposables = CompositeDisposable()
    private val doneUrl = "${dataManagerDelegate.getWebBaseUrl()}/ad/miller/done"
    private val goUrl = "${dataManagerDelegate.getWebBaseUrl()}/ad/miller/go"

    /**
     * Pending WebView file chooser callback, set by onShowFileChooser and cleared by onFileChosen.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    // The step name is the first path segment after the "#!/" marker
    private fun parseFlowStep(url: String?) = FlowStep.fromValue(url?.split("#!/")?.last()?.split("/")?.first())

    private fun reportReceiptClicked() {
        val analyticsEvent = PayGasBackPartnerReceiptClickedEvent(analyticsSource, "Button", "MillerCoors")
        analyticsDelegate.trackEvent(analyticsEvent)
        viewDelegate.requestCameraPermission()
    }

    private fun trackUrlEvent(url: String?) {
        // Branches are tried in order, so at most one event is sent per URL, and a go or save URL
        // is tracked as such even if its fragment names a step.
        val analyticsEvent: DetailedAnalyticsEvent? = when {
            url?.contains("/ad/miller/go") == true -> PayGasBackPartnerOfferEvent(analyticsSource, null, "MillerCoors")
            url?.contains("/ad/miller/save") == true -> PayGasBackPartnerLaterEvent(analyticsSource, null, "MillerCoors")
            // For example, a URL ending "#!/receipt/1" yields "receipt/1" after the marker and
            // then "receipt", giving RECEIPT. A URL without the marker yields its scheme part,
            // such as "https:", and so gives UNKNOWN.
            parseFlowStep(url) == FlowStep.RECEIPT -> PayGasBackPartnerReceiptPreviewEvent(analyticsSource, null, "MillerCoors")
            parseFlowStep(url) == FlowStep.DONE -> PayGasBackPartnerReceiptSubmittedEvent(analyticsSource, null, "MillerCoors")
            else -> null
        }

        analyticsEvent?.let { analyticsDelegate.trackEvent(it) }
    }

    private fun isAgeGateToDetails(oldUrl: String?, newUrl: String?): Boolean {
        // True only for a move from the age gate page directly to the details page.
        return parseFlowStep(oldUrl) == FlowStep.AGE_GATE && parseFlowStep(newUrl) == FlowStep.DETAILS
    }

    private fun isLoggedIn(): Boolean {
        // Logged in means the login state holds a non-blank token; a null or blank value counts as
        // logged out.
        val authToken: String? = liveDataManager.loginStateLiveData().value
        return !authToken.isNullOrBlank()
    }

    private fun isReceiptSubmitted(url: String?) = isLoggedIn() && parseFlowStep(url) == FlowStep.DONE && viewModel.hasPassedAgeGate()

    private fun shouldShowDetails(url: String?) = !isLoggedIn() && parseFlowStep(url) == FlowStep.DETAILS && viewModel.hasPassedAgeGate()

    /**
     * Only a logged-out user on the details step after the age gate gets the login card with the
     * save link hidden; every other page hides the card.
     */
    private fun updateOfferCard(url: String?) {
        if (shouldShowDetails(url)) {
            viewDelegate.removeSaveButton()
        } else {
            viewDelegate.hideCardView()
        }
    }

    init {
        // Registering as a lifecycle observer lets onResume set up the web view and onDestroy
        // dispose subscriptions.
        lifecycleOwner.lifecycle.addObserver(this)

        // Each login state emission delivered while the owner is active reloads the start page,
        // which restarts the flow after login or logout.
        liveDataManager.loginStateLiveData().observe(lifecycleOwner, Observer { viewDelegate.loadUrl(goUrl) })
    }

    override fun invoke(method: BridgeMethods?, payload: Map<String, Any?>?, callbackId: String?) {
        // Only DONE is handled, by finishing the view; any other method, including null, is logged
        // as an exception.
        when (method) {
            BridgeMethods.DONE -> viewDelegate.finish()
            else -> {
                crashUtilsDelegate.logException(IllegalStateException("Unknown Bridged Webview Method: ${method?.nameForJs}"))
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposables.dispose()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        viewDelegate.setupWebView()
    }

    override fun onWebViewError() {

    }

    fun reportError(e: IOException) {
        crashUtilsDelegate.logException(e)
    }

    fun handleUrl(url: String?) {
        // Passing the age gate latches: once true it is never recomputed. Until then, it is set
        // only when this load of the details page directly follows the age gate page.
        if (!viewModel.hasPassedAgeGate()) {
            viewModel.setPassedAgeGate(isAgeGateToDetails(viewModel.getLastUrl(), url))
        }

        // The URL is stored before the checks below, so the next call compares against this page.
        viewModel.setLastUrl(url)
        trackUrlEvent(url)
        updateOfferCard(url)

        // A logged-in user who reaches the done step after the age gate is sent to the done URL.
        if (isReceiptSubmitted(url)) {
            viewDelegate.loadUrl(doneUrl)
        }

        try {
            // A save page served from another host is reloaded from the configured web host
            val uri = URI(url)
            if (uri.path?.contains("/ad/miller/save") == true && uri.authority != dataManagerDelegate.getWebHost()) {
                // Rebuilds the URL with a lowercased scheme and the configured host, keeping the
                // path, query and fragment; a URL that fails to parse is left alone.
                viewDelegate.loadUrl(URI(uri.scheme.lowercase(Locale.US), dataManagerDelegate.getWebHost(), uri.path, uri.query, uri.fragment).toString())
            }
        } catch (e: URISyntaxException) {
            // do nothing
        }
    }

    fun loginButtonClicked() {
        val analyticsEvent = PayGasbackPartnerLoginClickedEvent(analyticsSource, "Button", "MillerCoors")
        analyticsDelegate.trackEvent(analyticsEvent)
        viewDelegate.openLogin()
    }

    fun onFileChosen(uri: Uri?)  {
        // Each chooser callback is answered once, then dropped; no file answers it as cancelled.
        filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        filePathCallback = null
    }

    override fun onConfigured() {
        viewDelegate.loadUrl(goUrl)
    }

    override fun onLoggedOutReAuth() {
        super.onLoggedOutReAuth()
    }

    override fun onPageFinished(url: String?) {
        // Every finished page goes through handleUrl before the progress indicator is hidden.
        handleUrl(url)
        viewDelegate.hideWebProgress()
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
        // cancel any pending file chooser callback
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
        // Tracks the receipt click and starts the view's camera permission and capture path.
        reportReceiptClicked()
    }
}
