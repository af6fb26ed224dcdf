package unnamed;

import android.view.View;
import butterknife.Unbinder;

/** A generated binder of a target's views; the static forms inject a custom view's members. */
public interface ViewBinder<T> {
    Unbinder bind(ViewFinder finder, T target, Object source);

    static void bind(View view) {
        ViewInjector.inject(view);
    }

    static void inject(View view) {
        ViewInjector.inject(view);
    }

    static void bindAll(View view) {
        ViewInjector.inject(view);
    }
}
