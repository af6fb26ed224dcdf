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

    /** A section of a screen (its header and its rows) shown together. */
    public static void showSection(View header, View container) {
        com.solbetor.mobile.common.utils.ViewUtils.show(header, container);
    }

    /** A section of a screen (its header and its rows) hidden together. */
    public static void hideSection(View header, View container) {
        com.solbetor.mobile.common.utils.ViewUtils.hide(header, container);
    }
}
