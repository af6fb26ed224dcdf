package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

/** Finds views for the generated binders: in a binding source (a view, an activity or a dialog) or in a row. */
public final class ViewFinder {

    public Context getContext(Object source) {
        if (source instanceof View) return ((View) source).getContext();
        if (source instanceof Dialog) return ((Dialog) source).getContext();
        return (Context) source;
    }

    public View findView(Object source) {
        if (source instanceof View) return (View) source;
        if (source instanceof Dialog) return ((Dialog) source).getWindow().getDecorView();
        return ((Activity) source).getWindow().getDecorView();
    }

    public View find(Object source) {
        return findView(source);
    }

    public static View find(View view, int id) {
        return view.findViewById(id);
    }

    /** A child of a recycled row, kept in the row's tag so later lookups in the same row are cached. */
    @SuppressWarnings("unchecked")
    public static View findChildView(View row, int id) {
        SparseArray<View> children = (SparseArray<View>) row.getTag();
        if (children == null) {
            children = new SparseArray<>();
            row.setTag(children);
        }
        View child = children.get(id);
        if (child == null) {
            child = row.findViewById(id);
            children.put(id, child);
        }
        return child;
    }
}
