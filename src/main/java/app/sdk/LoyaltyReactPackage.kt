/*
 * Registers the loyalty SDK's native modules with React Native and adds no view managers.
 */
package app.sdk

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.caltano.sdk.SwiftlyLoyaltySdkModule
import com.caltano.sdk.mvi.ViewModelWrapperModule

internal class LoyaltyReactPackage : ReactPackage {

    /**
     * Both native modules get this one manager, so they share the same SDK instance and
     * initialization state.
     */
    private val sdkManager = LoyaltySdkManager()

    override fun createNativeModules(reactContext: ReactApplicationContext) = listOf(
        SwiftlyLoyaltySdkModule(
            reactContext = reactContext,
            sdkProvider = sdkManager
        ),
        ViewModelWrapperModule(
            reactContext = reactContext,
            sdkProvider = sdkManager
        )
    )

    /**
     * No native UI components are exposed, so the list is empty.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext) = emptyList<ViewManager<*, *>>()
}
