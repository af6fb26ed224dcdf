/*
 * Registers the battery-optimization native module with React Native. createNativeModules returns
 * a one-element list holding a new BatteryOptimizations bound to the given context, and no view
 * managers are supplied.
 */
package gbis.shared.n8tive.batteryOptimizations;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BatteryOptimizationsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new BatteryOptimizations(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
