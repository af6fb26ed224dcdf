package com.mirefen.roottriptracking.utility;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A standard segmented expanding array list with no support for removal.
 *
 * @param <E> generic element type
 */
public class AppendOnlyList<E> extends AbstractList<E> implements List<E> {

    /**
     * Segments are fixed 1024-slot arrays that are never copied on growth. Every segment but the
     * last is full, so index / 1024 picks the segment.
     */
    private final ArrayList<Object[]> segments = new ArrayList<>();
    private static final int SEGMENT_SIZE = 1024;
    private Object[] current;
    private int size = 0;
    private int currentSize = 0;

    public AppendOnlyList() {
        grow();
    }

    private void grow() {
        current = new Object[SEGMENT_SIZE];
        segments.add(current);
        currentSize = 0;
    }

    @Override
    public boolean add(E e) {
        // A new segment is allocated only once the current one is full.
        if (currentSize == SEGMENT_SIZE) {
            grow();
        }

        current[currentSize] = e;
        size++;
        currentSize++;
        return true;
    }

    @Override
    public E get(int index) {
        // For example, index 2050 is segment 2, slot 2.
        int segmentIndex = index / SEGMENT_SIZE;
        int elementIndex = index % SEGMENT_SIZE;

        // All segments are full, _except_ the most recent one
        return (E) segments.get(segmentIndex)[elementIndex];
    }

    @Override
    public int size() {
        return size;
    }
}
