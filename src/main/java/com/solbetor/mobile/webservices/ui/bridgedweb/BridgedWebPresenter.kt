/*
 * Runs a web page inside a WebView and answers the calls its JavaScript makes into native code.
 * Each call arrives at handleGbNative as a method name, an optional JSON payload and an optional
 * callback id. The payload is parsed into a map, and the method is then routed to handlers for
 * progress display, wallet and feature refreshes, analytics, cookie removal and data lookups.
 * Methods without a handler here go to delegate.bridgeCallback. Replies go back through
 * callJsCallback as a window.gbCb call, and ids or tokens are only sent to pages whose hostname
 * ends with the home domain.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb

import android.webkit.CookieManager
import androidx.lifecycle.LifecycleCoroutineScope
import com.solbetor.mobile.common.di.AuthTokenProvider
import com.solbetor.mobile.common.di.BuildUtilsDelegate as BuildUtils
import com.solbetor.mobile.common.di.CrashReporter
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.utils.AnalyticsUtils
import com.solbetor.mobile.common.utils.WalletDataHolder
import com.solbetor.mobile.common.utils.ifBothNotNull
import com.solbetor.mobile.common.webservices.BearerUtils
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.webservices.StreamingStartupManager
import com.google.android.gms.maps.model.LatLng
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.AnalyticsDelegate
import unnamed.MobileOrchestrationQueryProvider
import unnamed.PayAnalyticsEvent
import unnamed.RxSchedulers
import unnamed.SchedulerProvider
import unnamed.subscribeWith

class BridgedWebPresenter @Inject constructor(
    private val buildUtilsDelegate: BuildUtils,
    private val analyticsDelegate: AnalyticsDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val authTokenProviderDelegate: AuthTokenProvider,
    private val delegate: BridgedWebDelegate,
    private val walletDataHolder: WalletDataHolder,
    private val mobileOrchestrationQueryProvider: MobileOrchestrationQueryProvider,
    private val streamingStartupManager: StreamingStartupManager,
    private val crashUtilsDelegate: CrashReporter,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope
) {
    /**
     * Set by analytics events for pages and reused as the screen of every later event.
     */
    internal var screenName: String? = null
        private set

    private var PRODUCTION_DOMAIN: String = ""
    private var STAGING_DOMAIN: String = ""

    init {
        PRODUCTION_DOMAIN = ".fuelapp.example"
        STAGING_DOMAIN = ".fuelapp-staging.example"
    }

    internal fun initialize() {
        // Debugging is turned on for any non-production build, and the current access token is
        // handed over at start.
        delegate.startWebView(!buildUtilsDelegate.isProduction, dataManagerDelegate.authAccessToken)
    }

    fun detach() {
    }

    /**
     * With no payload this gives an empty string, so the JS call gets one argument; otherwise ", "
     * plus JSON, so callJs("x", mapOf("a" to 1)) builds window.gbJs("x", {"a":1}).
     */
    private fun argString(payload: Any?): String =
        payload?.let { ", ${GsonInstances.gson.toJson(it)}" } ?: ""

    fun callJs(method: String, payload: Any? = null) {
        // The method name is JSON-encoded so it arrives quoted and escaped.
        val js = "window.gbJs(" + GsonInstances.gson.toJson(method) + argString(payload) + ")"
        delegate.evaluateJavascript(js)
    }

    fun callJsCallback(callbackId: String, payload: Any? = null) {
        val js = "window.gbCb(" + GsonInstances.gson.toJson(callbackId) + argString(payload) + ")"
        delegate.evaluateJavascript(js)
    }

    /**
     * Null when there is no token, so no Authorization header is sent at all.
     */
    internal val headers: HashMap<String, String>?
        get() =
            if (authTokenProviderDelegate.token.isBlank()) null
            else hashMapOf("Authorization" to BearerUtils.bearerHeader(authTokenProviderDelegate.token))

    /**
     * Gson parses nested objects in an untyped map as LinkedTreeMap and numbers as Double, which
     * is what these casts expect; without an "end" object nothing happens.
     */
    private fun openDirections(payload: Map<String, Any?>?) {
        payload?.let { pl ->
            when (val dest = pl["end"]) {
                is LinkedTreeMap<*, *> ->
                    ifBothNotNull(dest["lat"] as Double?, dest["lng"] as Double?) { lat, lng ->
                        delegate.navigateToOfferLocation(LatLng(lat, lng))
                    }
            }
        }
    }

    // Expires every cookie set for the url by giving it an empty value and a past expiry date
    private fun deleteUrlCookies(url: String) {
        // getCookie returns "name=value; name2=value2" text, or null when the url has no cookies.
        val cookieText = CookieManager.getInstance().getCookie(url)
        cookieText?.split(";")?.forEach {
            // Only the text before the first "=" is kept as the cookie name.
            it.split("=").getOrNull(0)?.let { cookie ->
                CookieManager.getInstance().setCookie(url, "$cookie=; Expires=Thu, 01 Jan 1970 00:00:00 GMT")
            }
        }
    }

    private val homeDomain: String
        get() =
            if (!buildUtilsDelegate.isProduction)
                /**
                 * Non-production builds use the production domain only when the data manager asks
                 * for it.
                 */
                if (dataManagerDelegate.useProductionDomain()) PRODUCTION_DOMAIN else STAGING_DOMAIN
            else PRODUCTION_DOMAIN

    private fun isHomeHost(): Boolean =
        delegate.hostname?.endsWith(homeDomain) == true

    private fun handleDeleteCookies(domain: String, callbackId: String) {
        // Cookies may be stored under the bare, dot-prefixed or www form, so all three are
        // cleared.
        deleteUrlCookies(domain)
        deleteUrlCookies(".$domain")
        deleteUrlCookies("www.$domain")

        // An empty callback tells the page the removal is done.
        callJsCallback(callbackId)
    }

    // Device ids are only handed out to pages served from the home domain
    private fun handleGetIds(): String? =
        if (isHomeHost())
            /**
             * This is already a JSON string; callJsCallback encodes it again, so the page receives
             * it as a string.
             */
            GsonInstances.gson.toJson(
                mapOf(
                    "idfa" to dataManagerDelegate.idfa,
                    "vendor" to dataManagerDelegate.deviceId
                )
            )
        else null


    private fun handleReauth(callbackId: String) {
        // Every branch answers the callback, so the page never waits; a foreign host just gets a
        // null token.
        if (!isHomeHost()) {
            callJsCallback(callbackId, mapOf("access_token" to null))
        } else if (!dataManagerDelegate.isLoggedIn()) {
            delegate.bridgeCallback?.onLoggedOutReAuth()
            callJsCallback(callbackId, mapOf("access_token" to null))
        } else {
            // The token is fetched in the lifecycle scope, so no reply is sent if that scope is
            // cancelled first.
            lifecycleCoroutineScope.launch {
                val token = authTokenProviderDelegate.getAccessToken()
                callJsCallback(callbackId, mapOf("access_token" to token))
            }
        }
    }

    fun handleGbNative(method: String, payload: String?, callbackId: String?) {
        // Bad JSON gives null data instead of an exception, and the handlers that need a payload
        // then do nothing.
        val data: Map<String, Any?>? = try {
            GsonInstances.gson.fromJson(payload, object : TypeToken<HashMap<String, Any>>() {}.type)
        } catch (e: Throwable) {
            null
        }
        when (BridgeMethods.from(method)) {
            BridgeMethods.READY -> delegate.hideProgress()
            BridgeMethods.UNREADY -> delegate.showProgress()
            // Without a callback id there is nowhere to send a token, so the request is dropped.
            BridgeMethods.REAUTH -> callbackId?.let { handleReauth(it) }
            BridgeMethods.DELETE_COOKIES -> {
                val domain = data?.get("domain") as? String
                if (domain != null && callbackId != null) {
                    handleDeleteCookies(domain, callbackId)
                }
            }
            // The fetch runs on the io scheduler with progress shown until it ends; errors are
            // only logged.
            BridgeMethods.REFRESH_WALLET -> mobileOrchestrationQueryProvider
                .query()
                .fetch()
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .doOnSubscribe { delegate.showProgress() }
                .doFinally { delegate.hideProgress() }
                .subscribe { _, error -> error?.let { crashUtilsDelegate.log("Error refreshing wallet ${it.message}") } }
            BridgeMethods.REFRESH_FEATURES -> streamingStartupManager
                .startup(listOf("features"), null)
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .doOnSubscribe { delegate.showProgress() }
                .doFinally { delegate.hideProgress() }
                .subscribeWith(
                    { error -> crashUtilsDelegate.log("Error refreshing features ${error.message}") },
                    { }
                )
            BridgeMethods.OPEN_BROWSER -> {
                val url = data?.get("url") as? String
                url?.let {
                    delegate.openBrowser(it)
                }
            }
            BridgeMethods.ANALYTICS -> data?.let {
                var name = data["name"] as? String ?: ""
                val uiSource = data["ui_source"] as? String
                // Detail values become strings; Gson reads numbers as Double, so {"count":2} gives
                // "count" to "2.0".
                val props = (data["details"] as? Map<*, *>)?.entries?.map { it.key.toString() to "${it.value}" }?.toMap()

                // For a page, "Offers" becomes "Offers_Opened" and becomes the screen name; blank
                // names leave it unchanged.
                val isPage = data["is_page"] as? Boolean == true
                if (isPage && !name.isBlank()) {
                    name = "${name}_Opened"
                    screenName = name
                }

                val event = PayAnalyticsEvent(AnalyticsUtils.toEventName(name), screenName, "Pay", uiSource, props)
                analyticsDelegate.track(event)
                // The check uses the converted event name, not the raw name from the page.
                if (event.eventName == "Pay_GasBack_Offer_Redeem_Clicked") {
                    delegate.bridgeCallback?.invoke(BridgeMethods.SHOW_APP_RATING_DIALOG, data, callbackId)
                }
            }
            // Only the "wallet" and "walletstatus" fields get a reply; any other field is ignored.
            BridgeMethods.GET ->
                when ((data?.get("field") as? String)) {
                    "wallet",
                    "walletstatus" ->
                        callbackId?.let {
                            callJsCallback(
                                it, GsonInstances.typedGson.toJson(
                                    walletDataHolder
                                        .getWalletStatus(), object : TypeToken<MobileOrchestrationApi.WalletStatus>() {}.type
                                )
                            )
                        }
                }
            BridgeMethods.GET_IDS -> callbackId?.let {
                // A null result, sent for pages off the home domain, reaches the page as a null
                // payload.
                lifecycleCoroutineScope.launch {
                    callJsCallback(it, handleGetIds())
                }

            }
            BridgeMethods.DIRECTIONS -> openDirections(data)
            else ->
                delegate.bridgeCallback?.invoke(BridgeMethods.from(method), data, callbackId)
        }
    }

}
