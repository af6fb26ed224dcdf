// Stand-in for React Native (not served): an array passed from JavaScript.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);

    String getString(int index);

    ArrayList<Object> toArrayList();
}
