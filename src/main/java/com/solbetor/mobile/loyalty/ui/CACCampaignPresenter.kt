/*
 * Resolves a campaign URL into a link from the loyalty service, then routes the user to it through
 * the button manager's native flows, an external open, or the web view. The constructor registers
 * the presenter on both the lifecycle and the activity. Each resume either sends a signed-out user
 * to login or runs start, and a handled activity result later reaches start through the
 * login-state observer. start parses the campaign id and query from the URL, keeps a cached
 * request Single in the ViewModel and subscribes to it once. The result reaches handleLink on the
 * main thread, any failure closes the view, and disposables are released on destroy.
 */
package com.solbetor.mobile.loyalty.ui

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.analytics.events.SignUpEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.ButtonManagerDelegate
import com.solbetor.mobile.common.utils.UriWrapper
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.GasbackCampaignsCampaignIdLinkGetResponse
import com.solbetor.mobile.common.webservices.apis.LoyaltyApi.GasbackCampaignsCampaignIdLinkGetResponseLinkType
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeCallback
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeMethods
import io.reactivex.rxjava3.core.Single
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import unnamed.ActivityCallbacks
import unnamed.ActivityOwner
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import unnamed.DisposableExtensions
import unnamed.IoScheduler
import unnamed.LoyaltyQueryProvider
import unnamed.SchedulerProvider
import unnamed.SubscriptionHelper
import unnamed.ViewModelDelegate

class CACCampaignPresenter(
    private val viewDelegate: CACCampaignView,
    private val loyaltyQueryProvider: LoyaltyQueryProvider,
    private val viewModelDelegate: ViewModelDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val buttonManagerDelegate: ButtonManagerDelegate,
    private val campaignUrl: String?,
    private val lifecycleOwner: LifecycleOwner,
    activityOwner: ActivityOwner,
    private val liveDataManager: LiveDataManager,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val uriWrapper: UriWrapper
) : DefaultLifecycleObserver, ActivityCallbacks {

    /**
     * Lazy, so the ViewModel is looked up only when start or loadLink first needs it.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(CACCampaignViewModel::class.java) as CACCampaignViewModel
    }
    private val disposables = CompositeDisposable()
    /**
     * Guards loadLink so that repeated start calls from resumes and login updates add at most one
     * subscription.
     */
    private var linkSubscribed = false

    /**
     * Only DONE has an effect; any other or null bridge method is ignored, as are data and
     * callbackId.
     */
    private val callback = object : BridgeCallback {
        override fun invoke(bridgeMethod: BridgeMethods?, data: Map<String, Any?>?, callbackId: String?) {
            when (bridgeMethod) {
                BridgeMethods.DONE -> viewDelegate.finish()
                else -> {}
            }
        }
    }

    val bridgeCallback: BridgeCallback get() = callback

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        activityOwner.addActivityObserver(this)
    }

    /**
     * Builds "k=v&k=v" by reading each parameter's value back out of the campaign URL through
     * uriWrapper; if queryValue gives 1 for a and 2 for b, the set {a, b} yields "a=1&b=2". It
     * returns null for a null set and an empty string for an empty one.
     */
    private fun buildQueryString(queryParams: Set<String>?, campaignUrl: String?): String? {
        var queryString = ""
        // a null key repeats the previous pair
        return queryParams?.joinToString(separator = "&") { key ->
            if (key != null) {
                queryString = "$key=${uriWrapper.queryValue(campaignUrl, key)}"
            }
            queryString
        }
    }

    private fun start() {
        // Without a URL there is nothing to load, so the screen closes.
        if (campaignUrl == null) {
            viewDelegate.finish()
            return
        }

        try {
            // The campaign id is the last path segment, so ".../campaigns/42" gives "42", or null
            // when there are no segments.
            val campaignId = uriWrapper.pathSegments(campaignUrl).lastOrNull()
            val query = buildQueryString(uriWrapper.queryParams(campaignUrl), campaignUrl)
            // cache() makes the request run once and replay its result, so later start calls reuse
            // the first request instead of issuing a new one.
            if (viewModel.link == null) {
                viewModel.link = loyaltyQueryProvider.getCampaignLink(campaignId, query).cache()
            }
            loadLink()
        } catch (e: Exception) {
            viewDelegate.finish()
        }
    }

    private fun observeLoginState() {
        // Observed with lifecycleOwner, so updates stop after destroy; a null or blank token
        // closes the screen instead of loading.
        liveDataManager.loginStateLiveData().observe(lifecycleOwner) { loginToken ->
            if (loginToken.isNullOrBlank()) {
                viewDelegate.finish()
            } else {
                start()
            }
        }
    }

    private fun handleLink(link: GasbackCampaignsCampaignIdLinkGetResponse) {
        // BUTTON links carry the target URL and publisher data as query parameters of the link
        // itself.
        if (link.linkType == GasbackCampaignsCampaignIdLinkGetResponseLinkType.BUTTON) {
            val buttonLinkUri = link.link.toHttpUrlOrNull()
            val btnUrl = buttonLinkUri?.queryParameter("btn_url")
            val btnPubUser = buttonLinkUri?.queryParameter("btn_pub_user")
            val btnPubRef = buttonLinkUri?.queryParameter("btn_pub_ref")

            // btn_pub_ref may be null; without both user and URL the link is just loaded in the
            // web view.
            if (btnPubUser != null && btnUrl != null) {
                // The flag reports whether the button manager handled the link: if it did, the
                // screen closes, otherwise the web view loads the link.
                buttonManagerDelegate.showButton(btnUrl, btnPubUser, btnPubRef) { handled ->
                    if (!handled) {
                        // open link
                        viewDelegate.loadUrl(link.link)
                    } else {
                        viewDelegate.finish()
                    }
                }
            } else {
                viewDelegate.loadUrl(link.link)
            }
        } else if (link.linkType == GasbackCampaignsCampaignIdLinkGetResponseLinkType.ECOM) {
            buttonManagerDelegate.showEcom(link.link, link.title, link.subtitle) { handled ->
                if (!handled) {
                    // open link
                    viewDelegate.loadUrl(link.link)
                } else {
                    viewDelegate.finish()
                }
            }
        } else {
            // Links with the app's own scheme are opened outside the web view and the screen
            // closes; all other links load in place.
            if (link.link.startsWith("solbetor://")) {
                viewDelegate.openExternalUrl(link.link)
                viewDelegate.finish()
            } else {
                viewDelegate.loadUrl(link.link)
            }
        }
    }

    private fun loadLink() {
        if (linkSubscribed) return
        // Subscribes on the IO scheduler and delivers on main, so an error closes the screen and
        // success goes to handleLink. The flag is set only once a disposable exists, so a null
        // link leaves it false for a later try.
        viewModel.link
            ?.subscribeOn(IoScheduler.io())
            ?.observeOn(SchedulerProvider.main())
            ?.let { single ->
                SubscriptionHelper.subscribe(single, { viewDelegate.finish() }, { handleLink(it) })
            }
            ?.let {
                DisposableExtensions.addTo(it, disposables)
                linkSubscribed = true
            }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Disposing cancels any in-flight request, so no callback reaches a destroyed view.
        disposables.dispose()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Every resume either asks for login or calls start(); the link subscription is made only
        // once per presenter.
        if (!dataManagerDelegate.isLoggedIn()) {
            // The sign-up event is tracked before the login screen opens.
            analyticsDelegate.track(SignUpEvent(analyticsSource, "Button"))
            viewDelegate.openLogin()
        } else {
            start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only request code 535 is handled, by starting to observe login state; every other
            // result is ignored.
            535 -> observeLoginState()
        }
    }

    class CACCampaignViewModel : ViewModel() {
        /**
         * Holds the cached link request between start calls; it stays null until start first
         * builds it.
         */
        var link: Single<GasbackCampaignsCampaignIdLinkGetResponse>? = null
    }
}
