/*
 * Registers the battery optimizations bridge module: each createNativeModules call returns a
 * one-element list holding a new BatteryOptimizations bound to the given context, and
 * createViewManagers supplies no view managers.
 */
package gbis.gbandroid.n8tive.batteryOptimizations;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.q;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BatteryOptimizationsPackage implements q {

  @Override
  public List<NativeModule> createNativeModules(
    ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(new BatteryOptimizations(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
