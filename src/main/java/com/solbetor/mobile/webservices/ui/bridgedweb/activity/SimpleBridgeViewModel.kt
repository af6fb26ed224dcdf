/*
 * Decides what the bridge screen should do and tells its activity through the events LiveData. It
 * gets input from three sides: web view callbacks (onConfigured, onWebViewError), page bridge
 * calls through invoke, and activity lifecycle calls through refresh. A null or blank url makes
 * every URL check emit Finish. Some bridge calls are handled here without an event: analytics
 * tracking and membership upgrade.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.analytics.events.MembershipCompleteEvent
import com.solbetor.mobile.common.utils.EventLiveData
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeCallback
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeMethods
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.MembershipManagementRepository as MembershipManagementRepositoryDelegate

class SimpleBridgeViewModel(private val url: String?,
                            private val analyticsSource: AnalyticsSource,
                            private val analyticsDelegate: AnalyticsDelegate,
                            private val membershipManagementRepositoryDelegate: MembershipManagementRepositoryDelegate
                            ) : ViewModel(), BridgeCallback, BridgedWebView.Listener {

    override fun onLoggedOutReAuth() {
        // TODO: verify best decision for local?
        if (url?.contains("offers/local") == true)
            events.postValue(Login)
    }

    val events = EventLiveData<Event>()

    /**
     * This flag makes sure the first refresh after creation does not reload the page that
     * onConfigured has just loaded.
     */
    private var isFirstInit = true

    /**
     * The activity reads this id and clears it after a successful vehicle setup result.
     */
    var addVehicleCallbackId: String? = null

    init {
        // Emit Finish if the provided URL is null/blank
        if (url.isNullOrBlank()) {
            events.value = Finish
        }
    }

    /**
     * A null method, or any method not listed here, is ignored. The callbackId is kept only for
     * ADD_VEHICLE.
     */
    override fun invoke(method: BridgeMethods?, payload: Map<String, Any?>?, callbackId: String?) {
        when (method) {
            BridgeMethods.DONE -> events.postValue(Finish)
            BridgeMethods.ADD_VEHICLE -> {
                // The id is stored before the event is posted, so the activity can find it when
                // the result comes back.
                addVehicleCallbackId = callbackId
                events.postValue(AddVehicle)
            }
            BridgeMethods.LINK_CARD -> events.postValue(LinkCard)
            BridgeMethods.DISCOUNT_PERMISSION -> events.postValue(DiscountPermision)
            BridgeMethods.MEMBERSHIP_SUCCESS -> analyticsDelegate.track(MembershipCompleteEvent(analyticsSource, "App"))
            BridgeMethods.SHOW_APP_RATING_DIALOG -> events.postValue(ShowAppRatingDialog)
            BridgeMethods.UPGRADE_MEMBERSHIP -> membershipManagementRepositoryDelegate.upgradeMembership()
            else -> {}
        }
    }

    override fun onConfigured() {
        // Emit Finish if the provided URL is null/blank
        if (url.isNullOrBlank()) {
            events.value = Finish
        } else {
            // Smart-casting url to non-null is possible because isNullOrBlank returned false.
            events.value = LoadUrl(url)
        }
    }

    override fun onWebViewError() {
        events.value = Finish
    }

    /**
     * For a valid url: the first call only clears isFirstInit, and the second and later calls each
     * emit RefreshUrl(url). With a blank url, every call emits Finish and isFirstInit stays true.
     */
    fun refresh() {
        // Emit Finish if the provided URL is null/blank
        if (url.isNullOrBlank()) {
            events.value = Finish
        } else {
            if (!isFirstInit) {
                events.value = RefreshUrl(url)
            }

            isFirstInit = false
        }
    }
}
