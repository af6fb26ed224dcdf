package com.solbetor.mobile.common.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Items (fuel products, fuel groups, features, ...) looked up by their integer id.
 */
public class IdLookupCache<T> extends SparseArray<T> {

    public IdLookupCache() {
        super();
    }

    public IdLookupCache(int initialCapacity) {
        super(initialCapacity);
    }

    /** The items in id order. */
    public List<T> values() {
        List<T> values = new ArrayList<>(size());
        for (int i = 0; i < size(); i++) {
            values.add(valueAt(i));
        }
        return values;
    }

    /** The ids in order. */
    public List<Integer> keys() {
        List<Integer> keys = new ArrayList<>(size());
        for (int i = 0; i < size(); i++) {
            keys.add(keyAt(i));
        }
        return keys;
    }
}
