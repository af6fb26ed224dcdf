package unnamed;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import java.util.Map;
import java.util.WeakHashMap;

/** View models of a view: each view has its own store, so two rows never share one. */
public final class ViewModelUtils {
    private static final Map<View, ViewModelStore> STORES = new WeakHashMap<>();

    private ViewModelUtils() {
    }

    public static ViewModelProvider of(View view) {
        ViewModelStore store = STORES.get(view);
        if (store == null) {
            store = new ViewModelStore();
            STORES.put(view, store);
        }
        return new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory());
    }
}
