/*
 * Exposes ShortcutsModule as the only native module to React Native and adds no view managers.
 */
package app.shortcuts

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.reactnativeactionsshortcuts.ShortcutsModule
import java.util.Arrays

class ShortcutsPackage : ReactPackage {
  override fun createNativeModules(
    reactContext: ReactApplicationContext
  ): List<NativeModule> {
    // A new module instance, bound to the given context, is created on each call.
    return Arrays.asList<NativeModule>(ShortcutsModule(reactContext))
  }

  override fun createViewManagers(
    reactContext: ReactApplicationContext
  ): List<ViewManager<*, *>> {
    return emptyList()
  }
}
