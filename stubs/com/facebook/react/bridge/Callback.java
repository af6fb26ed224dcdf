// Stand-in for React Native (not served): a JavaScript function a module method is handed; invoking it
// answers JavaScript with the arguments given.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
