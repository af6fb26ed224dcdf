// Stand-in for React Native (not served): the kinds of value a JavaScript map holds.
package com.facebook.react.bridge;

public enum ReadableType {
    Null, Boolean, Number, String, Map, Array
}
