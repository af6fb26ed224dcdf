// Stand-in for React Native (not served): makes the maps and arrays passed to JavaScript, held as
// plain Java maps and lists.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaMap();
    }

    public static WritableArray createArray() {
        return new JavaArray();
    }

    /**
     * React Native converts each element here, nesting lists and maps, and throws
     * IllegalArgumentException on types it cannot convert; this stub adds every object
     * unconverted.
     */
    public static WritableArray makeNativeArray(List<?> objects) {
        JavaArray array = new JavaArray();
        if (objects != null) array.values.addAll(objects);
        return array;
    }

    public static WritableArray makeNativeArray(Object[] objects) {
        return makeNativeArray(objects == null ? null : java.util.Arrays.asList(objects));
    }

    static ReadableType typeOf(Object value) {
        if (value == null) return ReadableType.Null;
        if (value instanceof Boolean) return ReadableType.Boolean;
        if (value instanceof Number) return ReadableType.Number;
        if (value instanceof ReadableMap) return ReadableType.Map;
        if (value instanceof ReadableArray) return ReadableType.Array;
        return ReadableType.String;
    }

    static Object plain(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }

    static final class JavaMap implements WritableMap {
        final Map<String, Object> values = new LinkedHashMap<>();

        @Override public boolean hasKey(String name) { return values.containsKey(name); }
        @Override public boolean isNull(String name) { return values.get(name) == null; }
        /**
         * Here and in the two getters below, a missing key gives NullPointerException from
         * unboxing null, where React Native throws NoSuchKeyException.
         */
        @Override public boolean getBoolean(String name) { return (Boolean) values.get(name); }
        @Override public double getDouble(String name) { return ((Number) values.get(name)).doubleValue(); }
        @Override public int getInt(String name) { return ((Number) values.get(name)).intValue(); }
        @Override public String getString(String name) { return (String) values.get(name); }
        @Override public ReadableMap getMap(String name) { return (ReadableMap) values.get(name); }
        @Override public ReadableArray getArray(String name) { return (ReadableArray) values.get(name); }
        @Override public ReadableType getType(String name) { return typeOf(values.get(name)); }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            java.util.Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
            return new ReadableMapKeySetIterator() {
                @Override public boolean hasNextKey() { return keys.hasNext(); }
                @Override public String nextKey() { return keys.next(); }
            };
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : values.entrySet()) map.put(entry.getKey(), plain(entry.getValue()));
            return map;
        }

        @Override public void putNull(String key) { values.put(key, null); }
        @Override public void putBoolean(String key, boolean value) { values.put(key, value); }
        @Override public void putDouble(String key, double value) { values.put(key, value); }
        @Override public void putInt(String key, int value) { values.put(key, value); }
        @Override public void putString(String key, String value) { values.put(key, value); }
        /**
         * The map is stored by reference here, so it can be put again and later changes show
         * through; React Native consumes it and throws ObjectAlreadyConsumedException on reuse.
         */
        @Override public void putMap(String key, ReadableMap value) { values.put(key, value); }
        @Override public void putArray(String key, ReadableArray value) { values.put(key, value); }

        @Override public String toString() { return toHashMap().toString(); }
    }

    static final class JavaArray implements WritableArray {
        final List<Object> values = new ArrayList<>();

        @Override public int size() { return values.size(); }
        @Override public ReadableMap getMap(int index) { return (ReadableMap) values.get(index); }
        @Override public String getString(int index) { return (String) values.get(index); }

        @Override
        public ArrayList<Object> toArrayList() {
            ArrayList<Object> list = new ArrayList<>();
            for (Object value : values) list.add(plain(value));
            return list;
        }

        @Override public void pushString(String value) { values.add(value); }
        @Override public void pushDouble(double value) { values.add(value); }
        @Override public void pushMap(ReadableMap value) { values.add(value); }

        @Override public String toString() { return toArrayList().toString(); }
    }
}
