package unnamed;

import android.util.SparseArray;

/** Map markers' state by venue id (a marker, its venue or its icon loader). */
public class MarkerStateSource<T> extends SparseArray<T> {
}
