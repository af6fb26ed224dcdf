package unnamed;

import java.util.LinkedHashMap;

/** Fuel id to selected, in the order the fuels were put. */
public class FuelSelectionMap<K, V> extends LinkedHashMap<K, V> {
    /** The key put at [index] in that order. */
    public K keyAt(int index) {
        int i = 0;
        for (K key : keySet()) {
            if (i++ == index) return key;
        }
        throw new IndexOutOfBoundsException("index " + index + ", size " + size());
    }
}
