/*
 * Bridges React Native JavaScript calls to the SDK session store. Each @ReactMethod forwards a
 * view model id, name or intent string to the store. Results go back through a one-shot Callback
 * or as device events whose names carry the id. Host lifecycle callbacks activate, deactivate or
 * destroy all view models at once. The store and the emitter are resolved lazily on first use.
 */
package com.caltano.sdk.mvi

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import app.sdk.LoyaltySdkManager

internal class ViewModelWrapperModule(
    private val reactContext: ReactApplicationContext,
    private val sdkProvider: LoyaltySdkManager,
) : ReactContextBaseJavaModule(reactContext), LifecycleEventListener {
    /**
     * LazyThreadSafetyMode.NONE does no locking, so a first access from two threads at once is not
     * guarded.
     */
    private val viewModelWrapper by lazy(LazyThreadSafetyMode.NONE) {
        sdkProvider.getSdk().getSessionStore()
    }
    private val emitter by lazy(LazyThreadSafetyMode.NONE) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    }

    init {
        // Registering here is what routes onHostResume, onHostPause and onHostDestroy to this
        // module.
        reactContext.addLifecycleEventListener(this)
    }

    @ReactMethod
    public fun activate(id: String) {
        viewModelWrapper.activateViewModel(id)
    }

    @ReactMethod
    public fun attachView(
        id: String,
        initialIntent: String?,
    ) {
        viewModelWrapper.sendState(id, initialIntent)
    }

    @ReactMethod
    public fun createViewModel(
        name: String,
        callback: Callback,
    ) {
        viewModelWrapper.createViewModel(name) {
            callback.invoke(it)
        }
    }

    @ReactMethod
    public fun deactivate(id: String) {
        viewModelWrapper.deactivateViewModel(id)
    }

    @ReactMethod
    public fun detachView(id: String) {
        // Detaching a view destroys that view model in the store, not only its view binding.
        viewModelWrapper.destroyViewModel(id)
    }

    override fun getName(): String = NAME

    override fun onHostDestroy() {
        // Each host callback checks initialization first, so the lazy store is not resolved
        // through getSdk before the SDK is ready.
        if (sdkProvider.isInitialized()) {
            viewModelWrapper.destroyAll()
        }
    }

    override fun onHostPause() {
        if (sdkProvider.isInitialized()) {
            viewModelWrapper.deactivateAll()
        }
    }

    override fun onHostResume() {
        if (sdkProvider.isInitialized()) {
            viewModelWrapper.activateAll()
        }
    }

    @ReactMethod
    public fun onIntent(
        id: String,
        intent: String,
    ) {
        viewModelWrapper.sendIntent(id, intent)
    }

    @ReactMethod
    public fun subscribeToExternalEvents(id: String) {
        // Events go out under the name externalEvent: followed by the id, so JavaScript listeners
        // receive only their own view model's events.
        viewModelWrapper.subscribeToExternalEventUpdates(id) { externalEvent ->
            emitter.emit("externalEvent:$id", externalEvent)
        }
    }

    @ReactMethod
    public fun subscribeToViewStateUpdates(
        id: String,
        callback: Callback,
    ) {
        // The first lambda invokes the callback once with no arguments; each view state is emitted
        // as a viewState: event for this id.
        viewModelWrapper.subscribeToViewStateUpdates(
            id,
            {
                callback.invoke()
            },
        ) { viewState ->
            emitter.emit("viewState:$id", viewState)
        }
    }

    public companion object {
        private const val NAME = "ViewModelWrapperModule"
    }
}
