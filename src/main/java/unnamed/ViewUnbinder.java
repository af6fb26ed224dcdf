/*
 * Gathers views through three entry points that all append to one list. On unbind it clears each
 * view's click listener and empties the list, so the same instance can gather views again
 * afterwards.
 */
package unnamed;

import android.view.View;
import butterknife.Unbinder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Keeps the views a screen bound; unbind() clears their click listeners and lets them go. */
public class ViewUnbinder implements Unbinder {
    private final List<View> views = new ArrayList<>();

    public ViewUnbinder() {
    }

    /**
     * The arguments are not read; this makes the same empty collector as the no-argument
     * constructor.
     */
    public ViewUnbinder(Object target, ViewFinder finder, Object source) {
    }

    public void register(View... views) {
        this.views.addAll(Arrays.asList(views));
    }

    public void add(View... views) {
        register(views);
    }

    public void bind(View... views) {
        register(views);
    }

    @Override
    public void unbind() {
        for (View view : views) {
            // Arrays.asList keeps null entries, so they sit in the list and are skipped here.
            if (view != null) view.setOnClickListener(null);
        }
        views.clear();
    }
}
