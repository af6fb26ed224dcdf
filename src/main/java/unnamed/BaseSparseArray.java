package unnamed;

import com.solbetor.mobile.common.utils.IdLookupCache;

import java.util.List;

/** The older screens' sparse array (GbBooleanSparseArray's base) is the common one by id; its keys under the older name. */
public class BaseSparseArray<T> extends IdLookupCache<T> {
    public List<Integer> getKeys() {
        return keys();
    }
}
