// Stand-in for React Native (not served): an array the native side hands to JavaScript.
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushString(String value);

    void pushDouble(double value);

    void pushMap(ReadableMap value);
}
