/*
 * Registers one native module, a ShakeModule built from the React application context, and no view
 * managers, so this package adds no native UI components.
 */
package com.syvinor.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the Shake Module to be used within Activity on android
 */
public class ShakePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new ShakeModule is built on each call, using the context passed in.
        return Arrays.<NativeModule>asList(new ShakeModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
