/*
 * Bridges a JavaScript app to a loyalty SDK. Each exposed method launches a coroutine on the main
 * thread, calls the SDK object returned by the manager's getSdk, and reports back through a
 * callback or a named device event. initialize gives the manager the application context, the
 * settings and a way to fetch the current activity. Two flags, written only inside main-thread
 * coroutines, hold back the nearbyStoreSelected and authCallback events until JavaScript
 * subscribes, and nothing ever clears them.
 */
package com.caltano.sdk

import app.sdk.LoyaltySdkManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class SwiftlyLoyaltySdkModule(
  internal val reactContext: ReactApplicationContext,
  internal val sdkProvider: LoyaltySdkManager
) : ReactContextBaseJavaModule(reactContext) {
  /**
   * The emitter is looked up from the React context on first use, not at construction.
   */
  internal val emitter: DeviceEventManagerModule.RCTDeviceEventEmitter by lazy(LazyThreadSafetyMode.NONE) {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
  }

  /**
   * This flag is set by subscribeToAuthCallback and never reset. Until it is set,
   * onAuthCallbackReceived drops the event.
   */
  private var authListenerSet: Boolean = false
  private var nearbyStoreSelectionListenerSet: Boolean = false

  // All calls run on the main thread
  private val mainThreadScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun onNearbyStoreSelected(storeId: String) {
    // Read on the main thread, like the auth flag, the same thread that sets it in
    // subscribeToNearbyStoreSelection.
    mainThreadScope.launch {
      if (!nearbyStoreSelectionListenerSet) return@launch
      emitter.emit("nearbyStoreSelected", storeId)
    }
  }

  @ReactMethod
  fun subscribeToNearbyStoreSelection() {
    mainThreadScope.launch {
      nearbyStoreSelectionListenerSet = true
    }
  }

  @ReactMethod
  fun onAuthCallbackReceived() {
    mainThreadScope.launch {
      // An event that arrives before the subscription is discarded, not queued.
      if (!authListenerSet) return@launch
      println("SwiftlyLoyaltySdkModule onAuthCallbackReceived")
      emitter.emit("authCallback", "onAuthCallbackReceived")
    }
  }

  @ReactMethod
  fun subscribeToAuthCallback() {
    mainThreadScope.launch {
      println("SwiftlyLoyaltySdkModule subscribeToAuthCallback")
      authListenerSet = true
    }
  }

  @ReactMethod
  fun initialize(
    accessKey: String,
    environment: String,
    bannerId: String,
    newRelicKey: String,
    siteId: String,
    sdkVersion: String,
    onSuccess: Callback
  ) {
    mainThreadScope.launch {
      sdkProvider.initialize(
        context = reactContext.applicationContext,
        accessKey = accessKey,
        environment = environment,
        bannerId = bannerId,
        newRelicKey = newRelicKey,
        siteId = siteId,
        sdkVersion = sdkVersion,
        activityProvider = { reactContext.currentActivity }
      )

      // The callback takes no arguments, so JavaScript learns only that sdkProvider.initialize has
      // returned.
      onSuccess.invoke()
    }
  }

  @ReactMethod
  fun setUser(userId: String, loyaltyId: String, onSuccess: Callback) {
    mainThreadScope.launch {
      sdkProvider.getSdk().onUserSessionUpdate(userId, loyaltyId)
      // Signal User/Loyalty ID Saved
      onSuccess.invoke()
    }
  }

  @ReactMethod
  fun setToken(requestId: String, token: String) {
    mainThreadScope.launch {
      sdkProvider.getSdk().setAuthToken(requestId, token)
    }
  }

  @ReactMethod
  fun subscribeToTokenRefresh() {
    mainThreadScope.launch {
      // The SDK's requestId is passed on unchanged as the tokenRefresh payload. setToken takes a
      // requestId together with the token, so the reply can be matched to its request.
      sdkProvider.getSdk().observeAuthToken { requestId ->
        emitter.emit("tokenRefresh", requestId)
      }
    }
  }

  @ReactMethod
  fun clearUserData(onSuccess: Callback) {
    mainThreadScope.launch {
      sdkProvider.getSdk().clearUserData()

      // Signal user data cleared
      onSuccess.invoke()
    }
  }

  @ReactMethod
  fun getTelemetryUserId(onSuccess: Callback) {
    mainThreadScope.launch {
      val userId = sdkProvider.getSdk().getCurrentUserId()
      // The id is the callback's only argument.
      onSuccess.invoke(userId)
    }
  }

  @ReactMethod
  fun logTelemetryEvent(eventType: String, parameters: ReadableMap) {
    mainThreadScope.launch {
      // toHashMap turns the bridge map into a plain HashMap, with nested maps and arrays converted
      // too, so logEvent receives no React types.
      val parameterMap = parameters.toHashMap()
      sdkProvider.getSdk().logEvent(eventType, parameterMap)
    }
  }

  @ReactMethod
  fun setTelemetryUserId(requestId: String, telemetryUserId: String) {
    mainThreadScope.launch {
      sdkProvider.getSdk().setTelemetryUserId(requestId, telemetryUserId)
    }
  }

  @ReactMethod
  fun subscribeToTelemetryUserIdRequest() {
    mainThreadScope.launch {
      // This works like the token observer: each requestId becomes a telemetryUserIdRequest event,
      // and setTelemetryUserId carries the matching requestId back.
      sdkProvider.getSdk().observeTelemetryUserId { requestId ->
        emitter.emit("telemetryUserIdRequest", requestId)
      }
    }
  }

  companion object {
    /**
     * JavaScript looks up this module under this name, which getName returns.
     */
    private const val NAME = "SwiftlyLoyaltySdk"
  }
}
