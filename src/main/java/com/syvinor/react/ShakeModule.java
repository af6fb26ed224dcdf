package com.syvinor.react;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/** The bug-report SDK's module, under the name the JavaScript side looks it up by. */
public class ShakeModule extends ReactContextBaseJavaModule {

    public ShakeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNShake";
    }
}
